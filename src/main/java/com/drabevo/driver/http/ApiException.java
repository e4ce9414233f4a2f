/*
 * Turns a failure into a user-facing message. The exception constructor scans the cause's message
 * for known substrings and keeps either a fixed text or the original message, and getMessage
 * returns whatever was kept; the wrapped exception itself is not passed to super.
 */
package com.drabevo.driver.http;

import android.text.TextUtils;

public class ApiException extends Exception{
    private static final long serialVersionUID = 1L;
    public static final String SOCKETEXCEPTION = "网络连接出错，请重试";
    public static final String UNKNOWNHOSTEXCEPTION = "连接远程地址失败";
    public static final String SOCKETTIMEOUTEXCEPTION = "连接超时，请重试";
    public static final String NULLMESSAGEEXCEPTION = "抱歉，程序出错了";

    private String msg = null;

    public ApiException(Exception e) {
        String message = e != null ? e.getMessage() : null;
        // Checks run in order and are case-sensitive, so a message holding both "ConnectException"
        // and "Timeout" gets the remote-address text, while a lower-case "timeout" falls through
        // to the raw message.
        if (message != null && message.indexOf("ConnectException") != -1) {
            msg = UNKNOWNHOSTEXCEPTION;
        } else if (message != null && message.indexOf("UnknownHost") != -1) {
            msg = UNKNOWNHOSTEXCEPTION;
        } else if (message != null && message.indexOf("Timeout") != -1) {
            msg = SOCKETTIMEOUTEXCEPTION;
        } else if (!TextUtils.isEmpty(message)) {
            msg = message;
        } else {
            msg = NULLMESSAGEEXCEPTION;
        }
    }

    public ApiException(String message) {
        super(message);
        msg = message;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
