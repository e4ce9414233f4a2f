/*
 * Response model read by JsonResponseParser whose Source payload is a single integer, returned
 * unchanged by getSource.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ReadMessageNumBean extends BaseModel {
    int Source;

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }
}
