package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 注册: only the envelope (Code, ResultMessage) is read.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RegisterCustomerBean extends BaseModel {
}
