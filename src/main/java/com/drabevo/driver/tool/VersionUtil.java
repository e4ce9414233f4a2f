/*
 * Reads the running app's versionCode and versionName from the PackageManager, with 0 and "" as
 * fallbacks.
 */
package com.drabevo.driver.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class VersionUtil {

	/**
	 * 版本号（versionCode），读取失败时返回0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 版本名（versionName），读取失败时返回""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Both getters share this lookup of the app's own package. It returns null when the package is
	 * not found.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
