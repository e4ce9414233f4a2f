/*
 * Static helpers for push setup: a blank-string test, a check that a tag or alias uses only the
 * characters TAG_ALIAS allows, and a network check handed to NetCheckTool.
 */
package com.drabevo.driver.jpush;

import android.content.Context;

import com.drabevo.driver.connection.NetCheckTool;

import java.util.regex.Pattern;

/**
 * 极光推送辅助工具
 */
public class ExampleUtil {

	/** 别名和标签只能由中文、数字、英文字母和 _!@#$&*+=.| 组成 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * null、空串或全是空白时为true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 校验Tag和Alias
	 */
	public static boolean isValidTagAndAlias(String s) {
		// A null string returns false before the matcher runs, and the pattern's + quantifier
		// rejects the empty string too.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	/**
	 * 是否联网
	 */
	public static boolean isConnected(Context context) {
		return NetCheckTool.isNetworkConnected(context);
	}
}
