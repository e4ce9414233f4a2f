package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 性别: the same Value/Text list as CommenBean.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GenderBean extends CommenBean {
}
