/*
 * Sends the logout request: the customer id, access token and authenticating customer id go as a
 * form map to the SignOut endpoint. The caller's callback receives the result.
 */
package com.drabevo.driver.user.self;

import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class UserNet {
    public void logout(String customerId,String AccessToken,String AuthenticationCustomerId,Callback.CommonCallback callback){
        Map<String,Object>map=new HashMap<>();
        map.put("CustomerId",customerId);
        map.put("AccessToken",AccessToken);
        map.put("AuthenticationCustomerId",AuthenticationCustomerId);
        XUtilHttp.Post(UrlConstant.SignOut,map,callback );
    }
}
