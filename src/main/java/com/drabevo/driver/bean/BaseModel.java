/*
 * Common envelope that every response bean here extends: access token, result message, integer
 * result code and record count. JsonResponseParser fills these alongside each subclass's Source.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseModel {
    private String AccessToken;
    private String ResultMessage;
    private int Code;
    /**
     * Both ints default to 0 when absent, so a missing Code cannot be told apart from code 0.
     */
    private int RecordCount;

    public void setAccessToken(String accessToken)
    {
        AccessToken=accessToken;
    }
    public String getAccessToken() {return AccessToken;}

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

}
