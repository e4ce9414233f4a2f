package com.drabevo.driver.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位管理
 * Setting the listener starts the client and asks for one fix; startBaiduGPS(span) turns that
 * into a fix every span milliseconds until stopBaiduGPS. Fixes come back through onSucceed, a
 * failed locate through onFailed.
 */
public class BaiduGPSManager {

	private LocationClient locationClient;
	private LocationClientOption option;
	private OnLocateListener onLocateListener;

	private final BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (onLocateListener == null) {
				return;
			}
			if (location == null) {
				onLocateListener.onFailed("定位失败");
				return;
			}
			int type = location.getLocType();
			// GPS, network, offline and cached fixes carry a position; every other type is an error.
			if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
				onLocateListener.onSucceed(location);
			} else {
				onLocateListener.onFailed("定位失败，错误码：" + type);
			}
		}
	};

	public BaiduGPSManager(Context context) {
		locationClient = new LocationClient(context.getApplicationContext());
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// 0: locate once
		option.setScanSpan(0);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 设置定位监听，并立即定位一次
	 */
	public void setOnLocateListener(OnLocateListener onLocateListener) {
		this.onLocateListener = onLocateListener;
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}

	/**
	 * 开始定位，每scanSpan毫秒定位一次
	 */
	public void startBaiduGPS(int scanSpan) {
		option.setScanSpan(scanSpan);
		locationClient.setLocOption(option);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopBaiduGPS() {
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	public boolean isStarted() {
		return locationClient.isStarted();
	}

	/**
	 * 定位结果监听
	 */
	public interface OnLocateListener {
		void onSucceed(BDLocation location);

		void onFailed(String errMsg);
	}
}
