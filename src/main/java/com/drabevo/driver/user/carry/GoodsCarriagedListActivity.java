/*
 * Requests the goods-carriage list for the signed-in user as soon as views are initialised. The
 * callbacks only call MyCallBack's own handling, so no result reaches the screen from this class.
 */
package com.drabevo.driver.user.carry;

import android.os.Bundle;

import com.drabevo.driver.bean.GoodsCarriageBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.port.MyCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 货物承运车辆列表页
 */
public class GoodsCarriagedListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        getGoodsCarriageList();
    }


    private void getGoodsCarriageList() {
        Map<String, Object> map = new HashMap<>();
        // The user's id is sent both as CustomerId and as AuthenticationCustomerId.
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(UrlConstant.GoodsCarrieredToCarSourceIdList, map, new MyCallBack<GoodsCarriageBean>() {
            @Override
            public void onSuccess(GoodsCarriageBean result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
