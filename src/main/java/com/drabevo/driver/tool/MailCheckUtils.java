/*
 * Checks with one regular expression whether a string looks like an email address.
 */
package com.drabevo.driver.tool;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class MailCheckUtils {

	/**
	 * The domain needs at least one dot and must end with two or more letters.
	 */
	private static final Pattern MAIL = Pattern
			.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 是否为邮箱
	 */
	public static boolean checkMail(String mail) {
		if (mail == null) {
			return false;
		}
		return MAIL.matcher(mail).matches();
	}
}
