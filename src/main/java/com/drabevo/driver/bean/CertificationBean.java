/*
 * Wraps a single int result under Source, for a response handled by JsonResponseParser. It reads 0
 * until set, the same as a returned 0.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/*
 * 车辆审核
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CertificationBean extends BaseModel {

	int Source;

	public void setSource(int source) {
		Source = source;
	}

	public int getSource() {
		return Source;
	}
}
