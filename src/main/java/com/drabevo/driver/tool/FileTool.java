/*
 * Picks a storage folder for the app and writes bitmaps there as JPEG files. getFileRoot prefers
 * the app's external files folder and falls back to internal storage, and BitmaptoFile uses it
 * only when AppSetting.IMAG_PATH is empty.
 */
package com.drabevo.driver.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.drabevo.driver.global.AppSetting;
import com.drabevo.driver.lib.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileTool {

	/**
	 * 应用文件根目录：有SD卡时为应用的外部文件目录，否则为内部文件目录
	 */
	public static String getFileRoot(Context context) {
		// External storage counts only when it is mounted. getExternalFilesDir can still return
		// null, so the internal folder is the fallback in both cases.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 把图片保存为JPEG文件（AppSetting.IMAG_PATH下，没有时在getFileRoot下），返回该文件；bitmap为null时返回null
	 */
	public static File BitmaptoFile(Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return null;
		}
		String dir = AppSetting.IMAG_PATH;
		if (TextUtils.isEmpty(dir)) {
			dir = getFileRoot(BaseApplication.getInstance());
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The name comes from the current millisecond, so two saves in the same millisecond get
		// the same name and the second overwrites the first.
		File file = new File(folder, "img" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			// Closing in finally releases the file even when compress or flush throws.
			fos.close();
		}
		return file;
	}
}
