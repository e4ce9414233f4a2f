/*
 * Loads the car status list on construction and exposes it as a map from numeric status to text,
 * handing the map to the optional OnSuccess callback. When the device is online and
 * Utils.isCacheDataFailure rejects the cache, a logged-in user triggers a post to the status
 * endpoint; otherwise the cached response is read. A 4000 response is saved to the cache before it
 * is mapped, and a request error falls back to the cache.
 */
package com.drabevo.driver.config;

import android.app.Activity;

import com.umeng.socialize.utils.Log;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class CarStatusConfig {


    private Activity activity;
    CommenBean  CarStatus;
    private String CarStatusCash = "cash_CarStatus";
    private String CarStatusResult;
    public Map<String, String> map;
    Interface.OnSuccess onSuccess;

    public CarStatusConfig(Activity activity, Interface.OnSuccess onSuccess){
        this.activity = activity;
        this.onSuccess = onSuccess;
        getCarStatusConfig();
    }

    private void getCarStatusConfig() {
        // If the device is online and the cache is rejected but no user is logged in, nothing is
        // loaded and map remains null.
        if (NetCheckTool.isNetworkConnected(activity) && Utils.isCacheDataFailure(activity, CarStatusCash)) {
            if (UserInfo.loginBean != null)
                getCarStatus();
        } else {
            readCarStatusCache();
        }
    }

    /** Reads the cached car states; the map is left as it was if they do not parse. */
    private void readCarStatusCache() {
        CarStatusResult = (String) Utils.readObject(activity, CarStatusCash);
        CarStatus = GsonTool.fromJson(CarStatusResult, CommenBean.class);
        if (CarStatus == null)
            return;
        OrderList2Map();
        // The raw string is logged only after mapping, and only on the cache path, so a server
        // result is never logged here.
        Log.e("CarStatusResult", CarStatusResult);
    }
    private void getCarStatus() {
        XUtilHttp.Post(UrlConstant.CarStatus, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommenBean resultBean = GsonTool.fromJson(result, CommenBean.class);
                if (resultBean.getCode() == 4000) {
                    Utils.saveObject(activity, result, CarStatusCash);
                    CarStatus = resultBean;
                    OrderList2Map();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                readCarStatusCache();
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
     * Replaces map rather than merging into it. A status value of 3 with text "Y" becomes the
     * entry "3" -> "Y", and a later entry with the same value overwrites an earlier one.
     */
    private void OrderList2Map() {
        map = new HashMap<>();
        for (int i = 0; i < CarStatus.getSource().size(); i++) {
            String key = Integer.toString(CarStatus.getSource().get(i).getValue());
            map.put(key, CarStatus.getSource().get(i).getText());
        }
        if (onSuccess != null && map.size() != 0) {
            onSuccess.onSuccess(map);
        }

    }
}
