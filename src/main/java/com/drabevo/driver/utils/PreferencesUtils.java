package com.drabevo.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabevo.driver.global.AppSetting;

/**
 * SharedPreferences工具类，所有值保存在名为PREFERENCE_NAME的私有文件中
 * BaseApplication.initSetting sets PREFERENCE_NAME to AppSetting.APP_NAME, which is also the
 * starting value, so values written before and after that call land in the same file.
 */
public class PreferencesUtils {

	public static String PREFERENCE_NAME = AppSetting.APP_NAME;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存String
	 */
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 读取String，不存在时返回null
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	/**
	 * 保存int
	 */
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * 是否包含key
	 */
	public static boolean isContains(Context context, String key) {
		return getPreferences(context).contains(key);
	}

	/**
	 * 删除key
	 */
	public static boolean remove(Context context, String key) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove(key);
		return editor.commit();
	}
}
