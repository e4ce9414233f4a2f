/*
 * Each method builds a parameter map for one wallet endpoint and posts it through XUtilHttp,
 * passing the caller's callback on unchanged. The class holds no state, so callers can create a
 * new instance for each request. Four methods read the user id and access token from
 * UserInfo.loginBean. getBankCards and getBalance take them as arguments, and getPaymentType sends
 * no map at all.
 */
package com.drabevo.driver.now.wallet;

import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WalletNet {
    /*
    获取银行卡列表
     */
    public void getBankCards(String CustomerId,String AuthenticationCustomerId,String AccessToken,MyCallBack callBack){
        // All three identifiers come from the caller rather than UserInfo.
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", CustomerId);
        map.put("AuthenticationCustomerId", AuthenticationCustomerId);
        map.put("AccessToken", AccessToken);
        XUtilHttp.Post(UrlConstant.GetBankCardInfo,map,callBack);
    }
    /*
    获取余额
     */
    public void getBalance( String customerId,String AccessToken , MyCallBack callback){
        // The customer id is appended to the endpoint URL and also sent as
        // AuthenticationCustomerId.
        String url = StringUtil.appand(UrlConstant.UserBalance,customerId);
        Map<String, Object> map = new HashMap<>();
        map.put("AuthenticationCustomerId", customerId);
        map.put("AccessToken",AccessToken);
        XUtilHttp.Post(url,map,callback);
    }
    /*
    验证密码
     */
    public void verifyPassword(String password , MyCallBack callback){
        String url = UrlConstant.VerifyLoginPassword;
        Map<String, Object> map = new HashMap<>();
        // The password is sent exactly as given. VerifyPasswordActivity passes an MD5 hash here.
        map.put("LoginPassword", password);
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        // The logged-in user's id is sent both as the account being checked and as the
        // authenticating customer.
        map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(url,map,callback);
    }

    /**
     * 提现到银行卡
     * @param callback
     */
    public void takeMoneyRecord(int BankId ,String LoginPassword ,String money ,  MyCallBack callback){
        String url = UrlConstant.TakeMoneyRecord;
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
        // The bank card id goes under the key CashAccountId.
        map.put("CashAccountId", BankId);
        map.put("LoginPassword", LoginPassword);
        // The amount is sent as the caller's string, without parsing or formatting.
        map.put("Amount", money);
        XUtilHttp.Post(url,map,callback);
    }
    /*
    删除银行卡
     */
    public void removeBank(int bankId , MyCallBack callback){
        String url = UrlConstant.RemoveBankCard;
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        // The card to delete is sent as Id, and the owner is taken from the logged-in user.
        map.put("Id", bankId);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(url,map,callback);
    }

    /**
     * 查询是否设置了支付密码
     * @param callback
     */
    public void getPayPasswordStatus( MyCallBack callback){
        String url = UrlConstant.PayPasswordStatus ;
        Map<String, Object> map = new HashMap<>();
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
        XUtilHttp.Post(url,map,callback);
    }

    /*
    支付类型
     */
    public void getPaymentType(MyCallBack callback){
        // Uses the Post overload without a parameter map, so no id or token is sent.
        XUtilHttp.Post(UrlConstant.PaymentType,callback);
    }

}
