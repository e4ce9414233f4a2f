/*
 * Builds the app's storage paths: creatFilePath picks a base directory, derives an image folder
 * with a file folder nested inside it, and creates each one that is missing. IMAG_PATH and
 * FILE_PATH stay null until it runs.
 */
package com.drabevo.driver.global;

import android.text.TextUtils;

import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.utils.FileUtils;

import java.io.File;

public class AppSetting {
	/** 是否启用调试模式 **/
	public static boolean isDebug = true;
	/** 应用名称 **/
	public static String APP_NAME = "WCG";
	/** SD卡地址 **/
	public static String SD_PATH = FileUtils.getSDPath();
	/** 程序内图片文件夹地址 **/
	public static String IMAG_PATH;
	/** 程序内文件缓存地址 **/
	public static String FILE_PATH;
	
	/**
	 * 创建文件目录，并赋值到本地变量
	 */
	public static void creatFilePath(){
		// A null or empty SD path falls back to the app's internal files directory, which needs
		// the application instance already set.
		if(TextUtils.isEmpty(AppSetting.SD_PATH)) {
			SD_PATH = BaseApplication.getInstance().getFilesDir().toString();
        }
		AppSetting.IMAG_PATH = SD_PATH + File.separator + "image";
		AppSetting.FILE_PATH = IMAG_PATH + File.separator + "file";
        if (!FileUtils.isFileExists(AppSetting.IMAG_PATH)) {
        	FileUtils.createDirFile(AppSetting.IMAG_PATH);
        }
        if (!FileUtils.isFileExists(AppSetting.FILE_PATH)) {
        	FileUtils.createDirFile(AppSetting.FILE_PATH);
        }
	}
}
