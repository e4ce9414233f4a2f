/*
 * Common envelope of a server reply, holding a result message, a result code and a record count,
 * with a getter and setter for each; the annotation tells xUtils to build it through
 * JsonResponseParser.
 */
package com.drabevo.driver.utils;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseModel {
    // 返回message
    private String ResultMessage;
    // 返回码
    private int Code;
    // 返回条数
    private int RecordCount;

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
