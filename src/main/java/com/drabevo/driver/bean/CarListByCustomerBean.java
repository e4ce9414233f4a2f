/*
 * Wraps a list of cars from an HTTP response, built through xUtils with JsonResponseParser; Source
 * holds one CarInfoBean per car and is null until set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CarListByCustomerBean extends BaseModel {

    List<CarInfoBean> Source;

    public void setSource(List<CarInfoBean> Source){
        this.Source = Source;
    }
    public List<CarInfoBean> getSource(){
        return this.Source;
    }
}
