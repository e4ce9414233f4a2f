/*
 * Validates ID numbers by length. Both forms must be all digits (18 may end in X) with a real
 * birth date no later than today, and an 18-digit number must also pass a weighted checksum on its
 * first 17 digits.
 */
package com.drabevo.driver.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（15位或18位）
 */
public class VerifyIDUtils {

	/** 18位身份证前17位的加权因子 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 15位：全数字，出生日期（19yyMMdd）有效；18位：前17位数字，出生日期（yyyyMMdd）有效，末位校验码正确（X不区分大小写）。
	 * null返回false。
	 */
	public static boolean IDCardVerify(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		if (id.length() == 15) {
			// Characters 6 to 11 of a 15-digit number hold a two-digit year plus month and day,
			// which become yyyyMMdd with "19" in front.
			return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
		}
		if (id.length() == 18) {
			if (!id.matches("\\d{17}[0-9Xx]")) {
				return false;
			}
			// Characters 6 to 13 hold the full birth date.
			if (!isDate(id.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHT[i];
			}
			// The remainder picks the expected last character. A remainder of 2, for example,
			// requires X.
			return Character.toUpperCase(id.charAt(17)) == CHECK_CODE[sum % 11];
		}
		return false;
	}

	/**
	 * yyyyMMdd是否为不晚于今天的有效日期
	 */
	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
		// them over.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
