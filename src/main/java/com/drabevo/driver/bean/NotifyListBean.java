/*
 * Holds the parsed message-list reply. Source is a list of notifications, each with an id, title,
 * content, date text and read flag. MessageAdapter shows one row per entry and reads IsRead for
 * the unread mark.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 消息列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NotifyListBean extends BaseModel {
    private List<Source> Source;

    public List<Source> getSource() {
        return Source;
    }

    public void setSource(List<Source> source) {
        Source = source;
    }

    public class Source {
        /**
         * The message's id; with no setter, it comes only from parsing.
         */
        private int NotifyId;

        private String Title;

        private String Content;

        /**
         * AddDate is kept as an unparsed string.
         */
        private String AddDate;

        /**
         * An int like MessageDetailBean's IsRead; 0 means unread.
         */
        private int IsRead;

        public int getNotifyId() {
            return NotifyId;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getAddDate() {
            return AddDate;
        }

        public int getIsRead() {
            return IsRead;
        }
    }
}
