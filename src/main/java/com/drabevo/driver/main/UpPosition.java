/*
 * Sends the device's current coordinates and place name to the server in a single POST, along with
 * the logged-in driver's id and access token. Nothing is sent when no user is logged in or when
 * either coordinate is below 1. After a successful request, the last reported position is cached
 * in shared preferences. Failures are left to the MyCallBack default handling.
 */
package com.drabevo.driver.main;

import android.content.Context;

import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传坐标  取不到坐标不上传
 */
public class UpPosition {
    public static void position(final Context context, final double Longitude, final double Latitude, final String address) {
        // Any coordinate below 1, such as 0.0 or a negative value like -33.8, ends the call here
        // without a request.
        if (Latitude < 1 || Longitude < 1) {
            return;
        }

        if (UserInfo.loginBean == null) {
            return;
        }

        // DriverId and AuthenticationCustomerId both carry the same user id from the login bean.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("DriverId", UserInfo.loginBean.getSource().getUserId());
        map.put("Latitude", Latitude);
        map.put("Longitude", Longitude);
        map.put("Place", address);
//      公共传参
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.DelayGeolocation, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                // The coordinates are stored as strings, so 116.4 is saved as "116.4". Together
                // with the address, they give later readers the last position the server accepted.
                if (Longitude > 0 && Latitude > 0) {
                    PreferencesUtils.putString(context, "lon", String.valueOf(Longitude));
                    PreferencesUtils.putString(context, "lat", String.valueOf(Latitude));
                    PreferencesUtils.putString(context, "address", address);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });
    }
}
