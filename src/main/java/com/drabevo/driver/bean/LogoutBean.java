/*
 * Holds a logout response whose Source is a bare int read through getSource. It is 0 when never
 * set, and parsing goes through JsonResponseParser.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 用户登出model
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LogoutBean  extends BaseModel{

    int Source;

    public void setSource(int source) {
        Source = source;
    }

    public int getSource() {
        return Source;
    }
}
