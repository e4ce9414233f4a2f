/*
 * Offers two static connectivity checks. One is a cheap query of Android's active network state.
 * The other is a real reachability probe that runs the system ping command against a fixed host
 * and judges the result only by the command's exit status.
 */
package com.drabevo.driver.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * NetCheckTool 是检测网络的工具类，检测是否联网，以及检测是否是连通互联网
 */
public class NetCheckTool {

	/***
	 * 首先检测联网状态
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conMan.getActiveNetworkInfo();

		// getActiveNetworkInfo yields null when no network is active, so both a null result and a
		// disconnected network give false.
		return network != null && network.isConnected();
	}


	/**
	 * 检查互联网是否联通
	 */
	public static final boolean ping() {

		String result = null;
		Process p = null;
		try {
			String ip = "www.baidu.com";// ping 的地址
			// Sends three echo requests (-c 3) with an overall deadline of 100 seconds (-w 100).
			// The later waitFor blocks the calling thread until ping exits.
			p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
			// 读取ping的内容
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			// Output is drained to end-of-stream before waitFor, so the child cannot stall on a
			// full pipe. The collected text is only logged.
			while ((content = in.readLine()) != null) {
				stringBuffer.append(content);
			}
			Log.d("------ping-----", "result content : " + stringBuffer.toString());
			// ping的状态
			int status = p.waitFor();
			// Only exit status 0 counts as reachable. Returning here still runs finally, which
			// destroys the process and logs "success".
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
			// Restores the interrupt flag so callers can still see the interruption after false is
			// returned.
			Thread.currentThread().interrupt();
		} finally {
			if (p != null) {
				p.destroy();
			}
			Log.d("----result---", "result = " + result);
		}
		return false;
	}
}
