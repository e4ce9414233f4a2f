/*
 * Response model whose Source is a single flag, false by default, saying whether real-name
 * authentication passed.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 实名认证是否通过
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AuthenticationBean extends BaseModel {
    boolean Source;

    public void setSource(boolean source) {
        Source = source;
    }

    public boolean getSource() {
        return Source;
    }
}
