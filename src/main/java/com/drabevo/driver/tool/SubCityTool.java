/*
 * Turns a six-digit region id into a readable name by matching digit pairs against the province
 * list in DataConstant: digits 0-2 pick the province, 2-4 the city and 4-6 the district. Names are
 * joined with single spaces and kept in static fields that persist across calls.
 */
package com.drabevo.driver.tool;

import com.drabevo.driver.bean.Province;
import com.drabevo.driver.constants.DataConstant;

import java.util.ArrayList;
import java.util.List;

public class SubCityTool {
	
	private static String cityName;
	
	static List<Province.City> City=new ArrayList<Province.City>();
	static List<Province.City.District> Dis=new ArrayList<Province.City.District>();
	
	public static String subCity(String id){
		String proStr = "";
		String cityStr = "";
		String disStr = "";
		
		// The id needs at least six characters, or the substrings below throw.
		String proId = id.substring(0,2);
		for (int i = 0; i < DataConstant.provinceList.size(); i++) {
			if (proId.equals(DataConstant.provinceList.get(i).getId().substring(0, 2))) {
				City = DataConstant.provinceList.get(i).getChilds();
				proStr = DataConstant.provinceList.get(i).getName();
				cityName = proStr;
				break;
			}
		}
		
		String cityId = id.substring(2,4); 
		
		// For example, an id ending in "0000" stops here with just the province name.
		if ("00".equals(cityId)) {
			return cityName;
		}
		
		Dis = null;
		if (City != null &&City.size()>0) {
			for (int i = 0; i < City.size(); i++) {
				if (cityId.equals(City.get(i).getId().substring(2, 4))) {
					cityStr = City.get(i).getName();
					Dis = City.get(i).getChilds();
					break;
				}
			}
		}
		
		 
		String disId = id.substring(4,6);
		
		// A district pair of "00" yields "province city".
		if ("00".equals(disId)) {
			cityName = StringUtil.appand(proStr, " ", cityStr);
			return cityName;
		}
		
		if (Dis != null &&Dis.size()>0) {
			for (int i = 0; i < Dis.size(); i++) {
				if (disId.equals(Dis.get(i).getId().substring(4, 6))) {
					disStr = Dis.get(i).getName();
					cityName = StringUtil.appand(proStr, " ", cityStr, " ", disStr);
					break;
				}
			}
		}else {
			
			// Runs when the matched city has no districts or no city matched. A hit here yields
			// "province district", and the loop keeps going, so the last match wins.
			for (int i = 0; i < City.size(); i++) {
				if (disId.equals(City.get(i).getId().substring(4, 6))) {
					disStr = City.get(i).getName();
					cityName = StringUtil.appand(proStr, " ", disStr);
				}
			}
		}
		return StringUtil.appand(cityName);
	}

}
