/*
 * Fetches two lookup lists, car extension properties and payment types, and caches each as raw
 * JSON on disk through Utils, under one key per list. When Utils.isCacheDataFailure returns true
 * the list is fetched over the network, and otherwise it is read from disk. A network reply is
 * stored only when its code is 4000. Car properties are also kept in DataConstant.Propresult,
 * which answers later calls with no disk or network access. Results and failures come back through
 * OnGetData.
 */
package com.drabevo.driver.tool;

import android.content.Context;

import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class CacheManager {

	private static String CarExtendProp="cash_CarExtendProp";
	private final String PAYMENTTYPE="cash_PaymentType";
	public CacheManager() {}



	public static void getCarExtendProp (final Context context,final OnGetData onGetData){
		// The in-memory copy wins over disk and network, so once loaded the list is not fetched
		// again while Propresult is non-null.
		if (DataConstant.Propresult!=null) {
			onGetData.onSuccess(DataConstant.Propresult);
		}else{
			if (Utils.isCacheDataFailure(context, CarExtendProp)) {
				Map<String, Object> params=new HashMap<String, Object>();
				params.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
				params.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

				XUtilHttp.Post(UrlConstant.CarExtendProp, null,new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						CarExtendPropBean propBean=GsonTool.fromJson(result, CarExtendPropBean.class);
						// The list is cached only for a parsed bean with code 4000. A null bean or
						// any other code reports failure and leaves the earlier disk copy in
						// place.
						if (propBean!=null && propBean.getCode()==4000) {
							Utils.saveObject(context, result, CarExtendProp);
							DataConstant.Propresult=propBean;
							onGetData.onSuccess(propBean);
						}else{
							onGetData.onFailed();
						}

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						onGetData.onFailed();
					}

					@Override
					public void onCancelled(Callback.CancelledException arg0) {}

					@Override
					public void onFinished() {}
				});
			}else{
				String str=(String) Utils.readObject(context, CarExtendProp);
				CarExtendPropBean propBean=GsonTool.fromJson(str, CarExtendPropBean.class);
				// Assigning a null parse result keeps Propresult null, so the next call goes back
				// to disk or network.
				DataConstant.Propresult=propBean;
				if (propBean!=null) {
					onGetData.onSuccess(propBean);
				}else{
					onGetData.onFailed();
				}
			}
		}

	}
	/**
	 * Same cache-or-network flow as getCarExtendProp, but with no in-memory copy, so every call
	 * reads disk or network. It is an instance method and needs a CacheManager object.
	 */
	public void getPaymentType (final Context context,final OnGetData onGetData){
		if (Utils.isCacheDataFailure(context, PAYMENTTYPE)) {

			XUtilHttp.Post(UrlConstant.PaymentType, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					CommenBean propBean=GsonTool.fromJson(result, CommenBean.class);
					if (propBean.getCode()==4000) {
						Utils.saveObject(context, result, PAYMENTTYPE);
						onGetData.onSuccess(propBean);
					}else{
						onGetData.onFailed();
					}
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					onGetData.onFailed();
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {}

				@Override
				public void onFinished() {}
			});
		}else{
			String str=(String) Utils.readObject(context, PAYMENTTYPE);
			CommenBean propBean=GsonTool.fromJson(str, CommenBean.class);
			if (propBean!=null) {
				onGetData.onSuccess(propBean);
			}else{
				onGetData.onFailed();
			}
		}
	}


	/**
	 * Callers receive the bean as an Object and cast it: a CarExtendPropBean from
	 * getCarExtendProp, or a CommenBean from getPaymentType. With cached data the callback runs
	 * inside the call itself; otherwise it runs later from the HTTP callback.
	 */
	public interface OnGetData{
		public void onSuccess(Object object);
		public void onFailed();
	}
}
