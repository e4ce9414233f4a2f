/*
 * Wraps one template in a single-item response. Source reuses
 * InsuranceTemplateBean.InsuranceTemplate, so the list and detail responses share one record
 * shape. Source stays null until it is set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保险模板详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InsuranceTemplateDetailsBean extends BaseModel{
    InsuranceTemplateBean.InsuranceTemplate Source;

    public void setSource(InsuranceTemplateBean.InsuranceTemplate source) {
        Source = source;
    }

    public InsuranceTemplateBean.InsuranceTemplate getSource() {
        return Source;
    }
}
