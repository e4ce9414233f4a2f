/*
 * Holds the parsed login reply. Source carries the user id, access token, role, mobile,
 * authentication flag and no-password flag. Only AccessToken and IsAuthentication have setters, so
 * they are the only Source values callers can change after parsing.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginBean extends BaseModel {
    private Source Source;

    public Source getSource() {
        return Source;
    }

    public void setSource(Source source) {
        Source = source;
    }

    /**
     * A non-static inner class, so each Source holds a reference to the LoginBean it came with.
     */
    public class Source {
        private String UserId;

        private String AccessToken;

        /**
         * 2 individual owner, 3 driver, 8 fleet owner.
         */
        private int RoleId;

        private String Mobile;

        /**
         * An int flag, 0 by default when the reply does not set it.
         */
        private int IsAuthentication;

        /**
         * 1 when the account has no password yet.
         */
        private int PasswordIsNull;

        public String getUserId() {
            return UserId;
        }

        public String getAccessToken() {
            return AccessToken;
        }

        /**
         * Lets a caller replace the token on this same object, so later reads of this Source see
         * the new value.
         */
        public void setAccessToken(String accessToken) {
            AccessToken = accessToken;
        }

        public int getRoleId() {
            return RoleId;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getIsAuthentication() {
            return IsAuthentication;
        }

        public void setIsAuthentication(int isAuthentication) {
            IsAuthentication = isAuthentication;
        }

        public int getPasswordIsNull() {
            return PasswordIsNull;
        }
    }
}
