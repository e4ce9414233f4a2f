/*
 * Response type holding a single string in Source, which JsonResponseParser, named by the xUtils
 * annotation, fills from the reply.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CreateInsuranceBean extends BaseModel{
    String Source;

    public void setSource(String source) {
        Source = source;
    }

    public String getSource() {
        return Source;
    }
}
