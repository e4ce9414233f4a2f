/*
 * Wraps a single car's details from an HTTP response: xUtils builds it with JsonResponseParser,
 * and Source holds one CarInfoBean, null until set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CarDetailBean extends BaseModel {

    private CarInfoBean Source;

    public CarInfoBean getSource() {
        return Source;
    }

    public void setSource(CarInfoBean Source) {
        this.Source = Source;
    }

}
