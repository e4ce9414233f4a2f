/*
 * Response whose Source is one DealListBean.DealDetails, the element type of the list response, so
 * changing that class changes both responses; JsonResponseParser builds it.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DealDetailsBean extends BaseModel{
    DealListBean.DealDetails Source;

    public void setSource(DealListBean.DealDetails source) {
        Source = source;
    }

    public DealListBean.DealDetails getSource() {
        return Source;
    }
}
