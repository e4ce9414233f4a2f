/*
 * Fetches three shared lookup tables on construction, in this order: car source types, a time
 * interval setting and the order status list. Each follows the same rule: if the device is online
 * and Utils.isCacheDataFailure rejects the cache, it requests the data from the server; otherwise
 * it reads the cached response, and a request error also falls back to the cache. Results go into
 * static DataConstant fields rather than into this object, so other code reads carTypeResult,
 * reBean and OrderMap. Only the car source types are requested without a logged-in user.
 */
package com.drabevo.driver.config;

import android.app.Activity;

import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class ConfigFile {
    private Activity activity;
    private String TimeInterval = "cash_TimeInterval";
    private String TimeResult;
    private String TypeCash = "cash_CarSourceType";
    private String TypeResult;
    private String OrderCash = "cash_OrderStatusList";
    private String OrderResult;

    public ConfigFile(Activity activity) {
        this.activity = activity;
        getCarSourceTypeConfig();
        getTimeConfig();
        getOrderConfig();
    }

    private void getOrderConfig() {
        if (NetCheckTool.isNetworkConnected(activity) && Utils.isCacheDataFailure(activity, OrderCash)) {
            if (UserInfo.loginBean != null)
                getOrderStatusList();
        } else {
            readOrderCache();
        }
    }

    /**
     * Only a non-null parse reaches OrderList2Map, which reads OrderBean's source list.
     */
    private void readOrderCache() {
        OrderResult = (String) Utils.readObject(activity, OrderCash);
        OrderBean = GsonTool.fromJson(OrderResult, CommenBean.class);
        if (OrderBean != null)
            OrderList2Map();
    }

    private void getCarSourceTypeConfig() {
        if (NetCheckTool.isNetworkConnected(activity) && Utils.isCacheDataFailure(activity, TypeCash)) {
            getCarSourceType();
        } else {
            readCarSourceTypeCache();
        }
    }

    private void readCarSourceTypeCache() {
        TypeResult = (String) Utils.readObject(activity, TypeCash);
        // Whatever the parse yields is stored straight into the shared field, with no null check,
        // replacing any earlier value.
        DataConstant.carTypeResult = GsonTool.fromJson(TypeResult, CommenBean.class);
    }

    private void getTimeConfig() {

        if (NetCheckTool.isNetworkConnected(activity) && Utils.isCacheDataFailure(activity, TimeInterval)) {
            if (UserInfo.loginBean != null)
                getTimeInterval();
        } else {
            readTimeCache();
        }
    }

    private void readTimeCache() {
        TimeResult = (String) Utils.readObject(activity, TimeInterval);
        DataConstant.reBean = GsonTool.fromJson(TimeResult, CommenBean.class);
    }

    private void getCarSourceType() {
        XUtilHttp.Post(UrlConstant.CarSourceType, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DataConstant.carTypeResult = GsonTool.fromJson(result, CommenBean.class);
                // The parsed bean is published even when the code is not 4000; only the cache
                // write depends on that code.
                if (DataConstant.carTypeResult.getCode() == 4000)
                    Utils.saveObject(activity, result, TypeCash);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                readCarSourceTypeCache();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * This method is public and, unlike the private loaders, does no login or network check of its
     * own, so a caller can trigger a refresh directly.
     */
    public void getTimeInterval() {
        XUtilHttp.Post(UrlConstant.TimeInterval, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TimeResult = result;
                DataConstant.reBean = GsonTool.fromJson(TimeResult, CommenBean.class);
                if (DataConstant.reBean.getCode()== 4000)
                Utils.saveObject(activity, TimeResult, TimeInterval);
            }


            @Override
            public void onCancelled(CancelledException cancelledException) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                readTimeCache();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shared by the order loaders and OrderList2Map; it must be assigned before OrderList2Map
     * runs.
     */
    CommenBean OrderBean;

    private void getOrderStatusList() {

        final Map<String, Object> map = new HashMap<>();
        // Credentials are added only when a user is logged in, and the same user id is sent as
        // both CustomerId and AuthenticationCustomerId.
        if (UserInfo.loginBean != null) {
            map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
            map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
            map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        }
        XUtilHttp.Post(UrlConstant.OrderStatusList, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                OrderBean =  GsonTool.fromJson(result, CommenBean.class);
                // A non-4000 reply shows the server's ResultMessage as a toast and leaves both the
                // cache and DataConstant.OrderMap untouched.
                if (OrderBean.getCode() == 4000) {
                    Utils.saveObject(activity, result, OrderCash);
                    OrderList2Map();
                } else {
                    ToastUtil.show(activity, OrderBean.getResultMessage(), 1);
                }
            }


            @Override
            public void onCancelled(CancelledException cancelledException) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                readOrderCache();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Rebuilds DataConstant.OrderMap from scratch, keyed by the status value as a string: value 5
     * with text "Z" gives "5" -> "Z". Unlike the other config classes, it notifies no callback.
     */
    private void OrderList2Map() {
        DataConstant.OrderMap = new HashMap<String, String>();
        for (int i = 0; i < OrderBean.getSource().size(); i++) {
            String key = Integer.toString(OrderBean.getSource().get(i).getValue());
            DataConstant.OrderMap.put(key, OrderBean.getSource().get(i).getText());
        }
    }
}
