/*
 * Builds the shared paged list request: page index, fixed page size, and the logged-in user's
 * token and id are posted to the caller's URL, and the response goes to the caller's callback.
 */
package com.drabevo.driver.now.insurance;

import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;

import java.util.HashMap;
import java.util.Map;

public class MyInsuranceComment {

    /**
     * 分页请求我的保险列表，每页15条
     */
    public static void getInsurance(int PageIndex, String URL, MyCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", PageIndex);
        map.put("PageSize", 15);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(URL, map, callBack);
    }
}
