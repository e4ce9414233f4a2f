/*
 * Checks mainland-style mobile numbers against a fixed pattern and masks their middle digits for
 * display.
 */
package com.drabevo.driver.tool;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class IsMobileNo {

	/** 11位，1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNum(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// matches() needs the whole string to fit, so spaces or a leading +86 fail.
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 手机号中间四位（第4到7位）替换为****
	 */
	public static String asteriskMobile(String mobile) {
		// Null and strings shorter than 7 characters come back unchanged.
		if (mobile == null || mobile.length() < 7) {
			return mobile;
		}
		return StringUtil.replace(mobile, 3, 7, "****");
	}
}
