/*
 * Response whose Source is one string, kept private behind a getter and setter; JsonResponseParser
 * is named to build it.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class FreeCallBean extends BaseModel{
    private String Source;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }
}
