/*
 * Collects a driver's real name and ID card number as the first step of fleet authentication,
 * checks them locally, and passes them as the intent extras "name" and "idCard" to
 * MotorcadeAuthenticationActivity, which is started for a result. When that screen returns
 * RESULT_OK, this one finishes as well, so both close together after a successful submission. Two
 * request methods post the logged-in user's id and access token to the server: one saves the
 * driver authentication and opens SubmittedActivity on code 4000, the other copies the stored
 * driver name and identity back into the fields.
 */
package com.drabevo.driver.user.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.MotorcadeAuthenticationModelBean;
import com.drabevo.driver.bean.PersonAuthenticationBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.VerifyIDUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EnterprisePersonAuthenticationActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;//标题栏
	@ViewInject(R.id.my_authentication_iv_state)
	ImageView stateIV;//连接图片
	@ViewInject(R.id.my_authentication_tv_state)
	FontTextView stateTV;//提示文字
	@ViewInject(R.id.my_authentication_ll_identity)
	LinearLayout identityLL;
	@ViewInject(R.id.my_authentication_tv_identity)
	FontTextView identityTV;//身份
	@ViewInject(R.id.my_authentication_iv_name)
	ImageView nameIV;//姓名
	@ViewInject(R.id.my_authentication_et_name)
	FontEditText nameET;
	@ViewInject(R.id.my_authentication_iv_idcard)
	ImageView idcardIV;//身份证号
	@ViewInject(R.id.my_authentication_et_idcard)
	FontEditText idcardET;
	
	@ViewInject(R.id.my_authentication_btn_submit)
	FontButton submitBTN;
	
	CallServiceTool CallTool;
	
	/**
	 * Request code for the fleet information screen; onActivityResult checks only the result code,
	 * not this value.
	 */
	private final int NEXT = 2090;//公司信息填写界面
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_authentication_my_activity);
	}

	@Override
	protected void initViews() {
		// Created here because a click on the hint text dials the service number through this
		// tool.
		CallTool = new CallServiceTool(this);
		titleTV.setText("我的认证");
		initUnautherized();
	}
	
	/**
	 * 初始化未认证
	 */
	public void initUnautherized(){
		// Puts the screen into its editable first-step form: both inputs enabled, identity row
		// hidden and the button labelled as a next step, because this screen only moves on to the
		// fleet screen rather than submitting.
		identityTV.setText("企业车队认证");
		stateTV.setVisibility(View.VISIBLE);
		stateTV.setText("请填写个人真实信息\n通过后我们将为您进行企业认证");
		nameET.setEnabled(true);
		idcardET.setEnabled(true);
		identityLL.setVisibility(View.GONE);
		stateIV.setBackgroundResource(R.drawable.dentify_group_passing);
		submitBTN.setText("下一步");
		
		
	}
	
	/**
	 * Sends the typed name and ID card, with the user id also used as AuthenticationCustomerId;
	 * only code 4000 opens SubmittedActivity and closes this screen, and any other code shows the
	 * server's message.
	 */
	public void enterprisePersonAuthentication() {
		String name = nameET.getText().toString();
		String idCard = idcardET.getText().toString();
		
		Map<String, Object> map = new HashMap<String, Object>();
		String customerId = UserInfo.loginBean.getSource().getUserId();
		map.put("CustomerId", customerId);
		map.put("DriverName", name);
		map.put("IdentityCard", idCard);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", customerId);
		// This call before the request is matched by one more pb.onOff() in each callback, so both
		// the success and the error path reach it.
		pb.onOff();
		XUtilHttp.Post(UrlConstant.SaveDriverAuthentication
				, map
				, new MyCallBack<PersonAuthenticationBean>(){
			@Override
			public void onSuccess(PersonAuthenticationBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					Intent intent = new Intent(EnterprisePersonAuthenticationActivity.this,SubmittedActivity.class);
			        startActivity(intent);
			        finish();
				}else{
					Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
			}
		});
		
		
	}
	
	/**
	 * Loads the stored authentication data for the same user and, on code 4000, fills the name and
	 * ID card fields; errors go only to the base callback, with no message shown.
	 */
	public void getAuthenticationModel() {
		Map<String , Object> map = new HashMap<String, Object>();
		String customerId = UserInfo.loginBean.getSource().getUserId();
		map.put("CustomerId", customerId);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", customerId);
		
		XUtilHttp.Post(UrlConstant.AuthenticationModel
				, map
				, new MyCallBack<MotorcadeAuthenticationModelBean>(){
			@Override
			public void onSuccess(MotorcadeAuthenticationModelBean result) {
				super.onSuccess(result);
				if(result.getCode() == 4000){
					nameET.setText(result.getSource().getAuthenticationInfoList().getDriverName());
					idcardET.setText(result.getSource().getAuthenticationInfoList().getIdentity());
				}else{
					Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}
	
	
	/**
	 * xUtils routes clicks on these three view ids to this handler.
	 */
	@Event({R.id.title_iv_back,R.id.my_authentication_btn_submit,R.id.my_authentication_tv_hint})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back: {
			finish();
			break;
		}
		case R.id.my_authentication_btn_submit: {
			String name = nameET.getText().toString();
			String idCard = idcardET.getText().toString();
			// getText().toString() yields "" for an empty field, so the equals check is the one
			// that rejects an empty input.
			if(name == null || "".equals(name)){
				Toast.makeText(this, "姓名不能为空", 0).show();
				break;
			}
			if(idCard == null || "".equals(idCard)){
				Toast.makeText(this, "身份证号不能为空", 0).show();
				break;
			}
			// The length is checked before IDCardVerify, so only 15- or 18-character input reaches
			// it; a 17-character entry gets the length message instead.
			if(idCard.length() == 15 || idCard.length() == 18){
				if(VerifyIDUtils.IDCardVerify(idCard)){
					Intent nextIntent = new Intent(this,MotorcadeAuthenticationActivity.class);
					nextIntent.putExtra("name", name);
					nextIntent.putExtra("idCard", idCard);
					// Started for a result so that onActivityResult can close this screen once the
					// fleet step succeeds.
					startActivityForResult(nextIntent, NEXT);
					
					
				}else{
					Toast.makeText(getBaseContext(), "您输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "身份证号长度不正确", 0).show();
			}
			
			break;
		}
		case R.id.my_authentication_tv_hint: {
			CallTool.call(DataConstant.ServiceTel);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// MotorcadeAuthenticationActivity sets -1 (RESULT_OK) after a successful submit, so both
		// screens leave the stack; leaving it any other way returns RESULT_CANCELED by default and
		// keeps this screen open.
		if (arg1 == RESULT_OK) {
			finish();
		}
		
	}

	

	

}
