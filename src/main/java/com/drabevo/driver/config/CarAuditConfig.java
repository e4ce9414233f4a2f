/*
 * Loads the car audit code list as soon as it is constructed and turns it into a map from numeric
 * code to display text. When there is a network connection and Utils.isCacheDataFailure rejects
 * the cache, it posts to the audit endpoint if a user is logged in; otherwise it reads the cached
 * response. A response with code 4000 is cached and then mapped, and a request error falls back to
 * the cache. Each mapping that produces entries passes the map to the optional OnSuccess callback.
 */
package com.drabevo.driver.config;

import android.app.Activity;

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

public class CarAuditConfig {

    private Activity activity;
    CommenBean CarAudit;
    private String CarAuditCash = "cash_CarAudit";
    private String CarAuditResult;
    public Map<String, String> map;
    Interface.OnSuccess onSuccess;


    public CarAuditConfig(Activity activity, Interface.OnSuccess onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
        getCarAuditConfig();
    }

    private void getCarAuditConfig() {
        // When the device is online and the cache is rejected but no user is logged in, neither
        // source is tried, so map stays null and the callback never fires.
        if (NetCheckTool.isNetworkConnected(activity) && Utils.isCacheDataFailure(activity, CarAuditCash)) {
            if (UserInfo.loginBean != null)
                getCarStatus();
        } else {
            readCarAuditCache();
        }
    }

    /** Reads the cached audit codes; the map is left as it was if they do not parse. */
    private void readCarAuditCache() {
        CarAuditResult = (String) Utils.readObject(activity, CarAuditCash);
        CarAudit = GsonTool.fromJson(CarAuditResult, CommenBean.class);
        if (CarAudit != null)
            OrderList2Map();
    }

    private void getCarStatus() {
        XUtilHttp.Post(UrlConstant.CarAudit, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommenBean resultBean = GsonTool.fromJson(result, CommenBean.class);
                if (resultBean.getCode() == 4000) {
                    Utils.saveObject(activity, result, CarAuditCash);
                    CarAudit = resultBean;
                    OrderList2Map();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                readCarAuditCache();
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
     * Builds a fresh map on each call, keyed by the entry's int value as a string: an entry with
     * value 2 and text "X" gives "2" -> "X". If a value repeats, the later text wins.
     */
    private void OrderList2Map() {
        map = new HashMap<>();
        for (int i = 0; i < CarAudit.getSource().size(); i++) {
            String key = Integer.toString(CarAudit.getSource().get(i).getValue());
            map.put(key, CarAudit.getSource().get(i).getText());
        }
        // An empty source list gives an empty map, which is not reported to the callback.
        if (onSuccess != null && map.size() != 0) {
            onSuccess.onSuccess(map);
        }

    }
}
