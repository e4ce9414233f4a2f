/*
 * Shared order-state requests for the waybill screens; each one sends the order id with the
 * logged-in user's access token and user id. SetSendCar and SetCollect show the server message and
 * report to the isSuccess listener. On code 4000 they also post the last stored location through
 * syncGeolocation. SetPayment hands its result straight to the caller's callback.
 */
package com.drabevo.driver.waybill;

import android.content.Context;

import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WayBill_CommentMethed {

    private Context mContext;
    /**
     * May be null; each report first checks it.
     */
    Interface.isSuccess isSuccess;
    BaseModel model;

    public WayBill_CommentMethed(Context mContext,Interface.isSuccess isSuccess) {
        this.mContext = mContext;
        this.isSuccess=isSuccess;
    }
    /**
     * 同步地理位置
     */
    private void syncGeolocation(int OrderId) {
        // Sends the lon, lat and address strings stored in preferences; the reply is not acted on.
        Map<String,Object> map=new HashMap<>();
        map.put("OrderId",OrderId);
        map.put("Longitude",PreferencesUtils.getString(mContext,"lon"));
        map.put("Latitude",PreferencesUtils.getString(mContext,"lat"));
        map.put("Place",PreferencesUtils.getString(mContext,"address"));
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.SyncGeolocation, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                result.getCode();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Shows the server message for any response, but tells the listener only true, on code 4000;
     * other codes and errors notify no one. CustomerId comes from the caller, while
     * AuthenticationCustomerId is always the logged-in user.
     */
    public void SetSendCar(final int OrderId,String CustomerId) {
        Map<String,Object> map=new HashMap<>();
        map.put("OrderId",OrderId);
        map.put("CustomerId",CustomerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.SetSendCar, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                ToastUtil.show(mContext,result.getResultMessage(),1);
                if (result.getCode()==4000){
                    if (isSuccess!=null){
                        isSuccess.IsSuccess(true);
                    }
                    // The location is posted after the listener has been told; OrderId is final so
                    // the callback can capture it.
                    syncGeolocation(OrderId);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Same flow as SetSendCar, posted to the SetCollect endpoint; a refusal or an error is also
     * reported, as false.
     */
    public void SetCollect(final int OrderId,String CustomerId){
        Map<String,Object> map=new HashMap<>();
        map.put("OrderId",OrderId);
        map.put("CustomerId",CustomerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.SetCollect, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                ToastUtil.show(mContext,result.getResultMessage(),1);
                // The discharge screen relies on the false reports below to switch its progress
                // indicator off.
                if (result.getCode()==4000){
                    if (isSuccess!=null){
                        isSuccess.IsSuccess(true);
                    }
                    syncGeolocation(OrderId);
                }else if (isSuccess!=null){
                    isSuccess.IsSuccess(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isSuccess!=null){
                    isSuccess.IsSuccess(false);
                }
            }
        });
    }

    /**
     * Unlike the two calls above, this uses the logged-in user as CustomerId and shows no message;
     * the caller's callback gets the raw result.
     */
    public void SetPayment(int OrderId,MyCallBack callback){
        Map<String,Object> map=new HashMap<>();
        map.put("OrderId",OrderId);
        map.put("CustomerId",UserInfo.loginBean.getSource().getUserId());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(UrlConstant.SetPayment, map,callback);
    }

}
