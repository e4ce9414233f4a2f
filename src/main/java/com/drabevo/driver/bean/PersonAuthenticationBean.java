/*
 * Holds a personal-authentication response whose Source is a single String. It is null until set
 * and getSource returns it unchanged.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 个人认证
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PersonAuthenticationBean extends BaseModel {

    String Source;

    public void setSource(String source) {
        Source = source;
    }

    public String getSource() {
        return Source;
    }
}
