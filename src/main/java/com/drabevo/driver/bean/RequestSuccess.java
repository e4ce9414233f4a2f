/*
 * Response model read by JsonResponseParser that keeps its Source payload as a plain String rather
 * than a nested object.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class RequestSuccess  extends BaseModel{
	String Source;

	
	public void setSource(String source) {
		Source = source;
	}


	public String getSource() {
		return Source;
	}
	
	
}
