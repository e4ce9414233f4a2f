package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CreateDriverBean extends BaseModel{
    CreateDriverInfo Source;

    public void setSource(CreateDriverInfo source) {
        Source = source;
    }

    public CreateDriverInfo getSource() {
        return Source;
    }

    /**
     * No accessors: DriverId and Phone are package-private, so only code in com.drabevo.driver.bean
     * reads them directly.
     */
    public class CreateDriverInfo{
        int DriverId;
        String Phone;
    }
}
