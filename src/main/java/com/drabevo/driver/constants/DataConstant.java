/*
 * Process-wide mutable static holders for data shared between screens, plus a few fixed values.
 * Nothing here is synchronized or persisted, so the non-final fields start empty again in each new
 * process.
 */
package com.drabevo.driver.constants;

import android.os.Environment;

import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.bean.Province;

import java.util.List;
import java.util.Map;

public class DataConstant {
	public static List<Province> provinceList;
	public static boolean isSavePay;
	public static CommenBean carTypeResult;
	public static Map<String, String> OrderMap;
	public static CarExtendPropBean Propresult;
	public static CommenBean reBean;
	public static int Certification;
	public static Map<String, String> InsuranceMap;
	public static String ServiceTel;
	/**
	 * Computed once, when the class loads, from the external storage root plus a fixed folder name
	 * ending in a slash.
	 */
	public static final String SaveDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/WCGCar/";
	public static final int TO_SELECT_PHOTO = 3;
	public static final int MAX_LENGTH = 11;
	
	public static String[] CityLabel = { "FirstCity", "SecondCity",
			"ThirdCity", "FourthCity", "FifthCity" };
}
