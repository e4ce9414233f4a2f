/*
 * Reads a text file from the app's assets into one string.
 */
package com.drabevo.driver.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets中的JSON文件
 */
public class ReadJsonUtil {

	/**
	 * assets/fileName的全部内容（UTF-8），读取失败时返回null
	 */
	public static String readJson(Context context, String fileName) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Reading in 4096-character chunks handles files of any length. read returns -1 at the
			// end.
			char[] buffer = new char[4096];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// reader stays null when opening the asset fails, so there is nothing to close.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
