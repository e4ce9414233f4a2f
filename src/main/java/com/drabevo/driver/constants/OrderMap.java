/*
 * Builds a lookup from order-status code to display text. It loads first from a locally cached
 * JSON response, then fetches the list again when the network is up, the cache has expired and a
 * user is logged in. The constructor starts this load. The map is rebuilt whenever a cached or
 * fetched response parses, and a successful fetch also rewrites the cache.
 */
package com.drabevo.driver.constants;

import android.content.Context;
import android.widget.Toast;

import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class OrderMap {

	Context mContext;
	CommenBean OrderBean;
	Map<String, String> OrderMap_2;
	private String OrderCash = "cash_OrderStatusList";
	private String OrderResult;

	public OrderMap(Context context) {
		mContext = context;
		getOrderConfig();
	}

	/**
	 * Returns whatever map exists right now, which is null if the cache was empty or unparseable.
	 * The fetch completes later in a callback and replaces OrderMap_2 with a new map, which a
	 * reference returned earlier will not see.
	 */
	public Map<String, String> getOrderConfig() {
		
		OrderResult = (String) Utils.readObject(mContext, OrderCash);
		OrderBean = GsonTool.fromJson(OrderResult, CommenBean.class);
		if (OrderBean != null) {
			OrderList2Map();
		}
		if (NetCheckTool.isNetworkConnected(mContext)
				&& Utils.isCacheDataFailure(mContext, OrderCash)) { // 有网，缓存失效
			if (UserInfo.loginBean != null) {
				getOrderStatusList();
			}
		}
		return OrderMap_2;
	}

	private void getOrderStatusList() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (UserInfo.loginBean != null) {
			map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken", UserInfo.loginBean.getSource()
					.getAccessToken());
			map.put("AuthenticationCustomerId", UserInfo.loginBean
					.getSource().getUserId());
		}
		XUtilHttp.Post(UrlConstant.OrderStatusList, map,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String arg0) {
						OrderBean = GsonTool.fromJson(arg0, CommenBean.class);
						// Only code 4000 is treated as success. Any other code leaves the old
						// cache and map in place and shows the server's message.
						if (OrderBean.getCode() == 4000) {
							Utils.saveObject(mContext, arg0, OrderCash);
							OrderList2Map();
						} else {
							ToastUtil.show(mContext,
									OrderBean.getResultMessage(),
									Toast.LENGTH_LONG);
						}
					}
				});
	}

	private void OrderList2Map() {
		OrderMap_2 = new HashMap<String, String>();
		// Keys are the numeric value as a string: value 3 with text T gives "3" -> T. A repeated
		// value keeps the later text.
		for (int i = 0; i < OrderBean.getSource().size(); i++) {
			String key = Integer.toString(OrderBean.getSource().get(i)
					.getValue());
			OrderMap_2.put(key, OrderBean.getSource().get(i).getText());
		}
	}

}
