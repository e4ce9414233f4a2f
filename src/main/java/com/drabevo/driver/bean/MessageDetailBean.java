/*
 * Carries one private message in a response. Source is a PrivateMessage, filled through the
 * JsonResponseParser named in @HttpResponse. PrivateMessage stores sender and recipient customer
 * ids, title, content, a date string, a message type and status flags, each behind a getter and
 * setter with no logic. The flag getters use isIs... names, and IsRead is an int rather than a
 * boolean, so callers compare it as a number.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MessageDetailBean  extends BaseModel{

    /**
     * A single message; null until set.
     */
    private PrivateMessage Source;

    public PrivateMessage getSource() {
        return Source;
    }

    public void setSource(PrivateMessage source) {
        Source = source;
    }

    public class PrivateMessage{
        /**
         * Kept as a String; nothing in this class parses it or orders messages by it.
         */
        private String AddDate;

        private String Content;

        private int FromCustomerId;

        private int Id;

        /**
         * IsDeletedByAuthor and IsDeletedByRecipient are separate flags, so setting one leaves the
         * other unchanged.
         */
        private boolean IsDeletedByAuthor;

        private boolean IsDeletedByRecipient;

        /**
         * An int, unlike the boolean flags beside it. Its getter isIsRead still returns that int,
         * so calling code must compare it to a number, not use it as a boolean.
         */
        private int IsRead;

        private boolean IsSystem;

        private int MessageType;

        private String Title;

        private int ToCustomerId;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getFromCustomerId() {
            return FromCustomerId;
        }

        public void setFromCustomerId(int fromCustomerId) {
            FromCustomerId = fromCustomerId;
        }

        public int getToCustomerId() {
            return ToCustomerId;
        }

        public void setToCustomerId(int toCustomerId) {
            ToCustomerId = toCustomerId;
        }

        public boolean isIsSystem() {
            return IsSystem;
        }

        public void setIsSystem(boolean isSystem) {
            IsSystem = isSystem;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int isIsRead() {
            return IsRead;
        }

        public void setIsRead(int isRead) {
            IsRead = isRead;
        }

        public boolean isIsDeletedByAuthor() {
            return IsDeletedByAuthor;
        }

        public void setIsDeletedByAuthor(boolean isDeletedByAuthor) {
            IsDeletedByAuthor = isDeletedByAuthor;
        }

        public boolean isIsDeletedByRecipient() {
            return IsDeletedByRecipient;
        }

        public void setIsDeletedByRecipient(boolean isDeletedByRecipient) {
            IsDeletedByRecipient = isDeletedByRecipient;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int messageType) {
            MessageType = messageType;
        }
    }
}
