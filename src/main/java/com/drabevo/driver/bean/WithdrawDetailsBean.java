/*
 * Response model for one withdrawal: Source reuses WithdrawListBean.Withdraw, so details and list
 * entries share one type.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WithdrawDetailsBean extends BaseModel{

	WithdrawListBean.Withdraw Source;

	
	public void setSource(WithdrawListBean.Withdraw source) {
		Source = source;
	}
	public WithdrawListBean.Withdraw getSource(){
		return Source;
	}
	
	

}
