/*
 * Asks the server for a newer app version and downloads the installer into the app's save
 * directory through XUtilHttp. checkForUpdate only posts the version number, platform and
 * credentials, and leaves the reply to the caller's MyCallBack. downloadAPK reports progress
 * through the xUtils progress callback.
 */
package com.drabevo.driver.tool;

import android.os.Environment;

import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class CheckForUpdateUtils {
	/**
	 * 检测版本更新
	 * @param VersionNo
	 * @param AccessToken
	 * @param AuthenticationCustomerId
	 * @param callBack
	 */
	public static void checkForUpdate(int VersionNo,final String AccessToken,final String AuthenticationCustomerId,final MyCallBack callBack){

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("VersionNo", VersionNo);
		params.put("Platform", 6);
		params.put("AccessToken", AccessToken);
		params.put("AuthenticationCustomerId", AuthenticationCustomerId);
		XUtilHttp.Post(UrlConstant.UpgradedVersion,params,callBack);
	}
	/**
	 * 下载APK
	 * @param callBack
	 */
	public static void downloadAPK(Callback.ProgressCallback<File> callBack) {
		String fileUrl="http://www.apphost.example/app/driver.apk";
		// The path is the directory from makeDir plus a fixed file name, so every download writes
		// to the same file.
		String apkpath =StringUtil.appand(makeDir(), "/","WCG_Driver.apk");
		System.out.println("apkpath +++++++ "+apkpath);
		XUtilHttp.DownLoadFile(fileUrl, apkpath, callBack);
	}

	/**
	 * 判断SD卡是否挂载
	 */
	public static boolean isHasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断文件夹是否存在 如果不存在则创建文件夹
	 * @return 存储目录
	 */
	public static String makeDir() {
		File file = new File(DataConstant.SaveDir);
		if (!file.exists()) {
			try {
				// The result of mkdirs is not checked; the path is returned either way.
				file.mkdirs();
			} catch (Exception e) {
			}
		}
		return file.getPath();
	}
}
