/*
 * Static file-system helpers: the external storage root when it is mounted, an existence check
 * that treats a null path as absent, and directory creation together with any missing parents.
 */
package com.drabevo.driver.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * SD卡根目录，没有SD卡时返回""
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				return dir.toString();
			}
		}
		// Returns "" rather than null when storage is not mounted or gives no directory.
		return "";
	}

	/**
	 * 文件或目录是否存在
	 */
	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 创建目录（包括上级目录）
	 */
	public static boolean createDirFile(String path) {
		return new File(path).mkdirs();
	}
}
