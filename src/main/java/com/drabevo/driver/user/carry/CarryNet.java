/*
 * Stateless helpers that build a request map and post it with XUtilHttp, leaving all response
 * handling to the caller's MyCallBack.
 */
package com.drabevo.driver.user.carry;

import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CarryNet {


    /**
     * Sends the same five fields that the list activity's sendShipper sends to the Shipper
     * endpoint.
     */
    public void wantCarry(int CustomerId, int GoodsId,
                          int CarSourceId, String AccessToken,
                          String AuthenticationCustomerId, MyCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", CustomerId);
        map.put("GoodsId", GoodsId);
        map.put("CarSourceId", CarSourceId);
        map.put("AccessToken", AccessToken);
        map.put("AuthenticationCustomerId", AuthenticationCustomerId);
        XUtilHttp.Post(UrlConstant.Shipper, map, callBack);
    }


    public void getCarriersCarSource(String customerId, String goodsId, String AccessToken,
                                     String AuthenticationCustomerId, MyCallBack callback) {

        Map<String, Object> map = new HashMap<>();

        map.put("AccessToken", AccessToken);
        map.put("AuthenticationCustomerId", AuthenticationCustomerId);

        // customerId and goodsId go to StringUtil.appand with a "/" separator to build the URL, so
        // the body carries only the token fields.
        String Url = StringUtil.appand(UrlConstant.CarriersCarSource, customerId, "/", goodsId);
        XUtilHttp.Post(Url, map, callback);
    }
}
