/*
 * Response model whose Source is a boxed Boolean, so it stays null when unset, unlike the
 * primitive flag in AuthenticationBean.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CaptchaVerifyBean extends BaseModel {
    private Boolean Source;

    public Boolean getSource() {
        return Source;
    }

    public void setSource(Boolean source) {
        Source = source;
    }
}
