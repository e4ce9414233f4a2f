/*
 * Holds a phone-number check response whose Source is a boolean read through getSource. It reads
 * false when never set, so a missing value and a false answer look the same.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 检测手机号是否被注册
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PhoneVerifyBean extends BaseModel {

    boolean Source;

    public void setSource(boolean source) {
        Source = source;
    }

    public boolean getSource() {
        return Source;
    }
}
