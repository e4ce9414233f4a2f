/*
 * Turns a stored city string into a SelectCityBackBean with the SubCityTool short form as site and
 * the full string as getCity; null or "null" gives null.
 */
package com.drabevo.driver.user.vehicle;

import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.tool.SubCityTool;

public class GetCarInfo {
	public static SelectCityBackBean addList(String City){
		SelectCityBackBean Scity = null;
		if (City != null && !City.equals("null")) {
			String FName = SubCityTool.subCity(City);
			Scity = new SelectCityBackBean();
			Scity.setSite(FName);
			Scity.setGetCity(City);
		}
		
		return Scity;
	}
}
