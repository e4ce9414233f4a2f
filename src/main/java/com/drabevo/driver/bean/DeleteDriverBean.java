/*
 * Response whose Source is a single boolean, which reads false until set; JsonResponseParser,
 * named in the xUtils annotation, fills it.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DeleteDriverBean extends BaseModel{
    boolean Source;

    public void setSource(boolean source) {
        Source = source;
    }

    public boolean getSource() {
        return Source;
    }
}
