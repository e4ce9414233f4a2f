/*
 * Wraps one integer CarSourceId inside a Source object, for a response handled by
 * JsonResponseParser. getSource().getCarSourceId() reads it and yields 0 until it is set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/*
 * 车辆审核(添加车源)
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarSourceIdBean extends BaseModel {
	CarSourceId Source;
	public void setSource(CarSourceId source) {
		Source = source;
	}
	public CarSourceId getSource() {
		return Source;
	}

	public class CarSourceId{
		int CarSourceId;
		public void setCarSourceId(int carSourceId) {
			CarSourceId = carSourceId;
		}
		public int getCarSourceId() {
			return CarSourceId;
		}
	}
}
