/*
 * First step of changing the driver's phone number. The user enters a new number, which is checked
 * locally as a mobile number and then sent with the role id and login credentials to the
 * change-phone verification endpoint. If the reply code is 4000, the old and new numbers go to
 * ConfirmPhoneActivity for the SMS step; otherwise the server message is shown. myPhone is read
 * from the login in initViews, and phone is set on each button tap before ConfirmPhone runs, so
 * ConfirmPhone depends on that order.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.PhoneVerifyBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CheckPhoneActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;

	@ViewInject(R.id.update_phone_check_et_phone)
	FontEditText phoneET;
	@ViewInject(R.id.update_phone_check_current)
	FontTextView current;

	@ViewInject(R.id.update_phone_ll_lose)
	LinearLayout loseLL;

	CallServiceTool CallTool;
	/**
	 * The new number, trimmed from the input on each confirm tap and read by ConfirmPhone.
	 */
	String phone;
	/**
	 * The current number from the login, set once in initViews and compared with phone.
	 */
	String myPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_update_phone_check_activity);
	}

	@Override
	protected void initViews() {
		CallTool = new CallServiceTool(CheckPhoneActivity.this);
		titleTv.setText("修改手机号");
		myPhone = UserInfo.loginBean.getSource().getMobile();
		current.setText(StringUtil.appand("当前手机号：", myPhone));
	}

	/**
	 * 用来判断新手机号是否合法
	 * 
	 */
	public void ConfirmPhone() {
		int roleId = UserInfo.loginBean.getSource().getRoleId();
		// An invalid number only shows a toast; no request is sent.
		if (!IsMobileNo.isMobileNum(phone)) {
			ToastUtil.show(CheckPhoneActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG);
		} else {
			// pb.onOff() is called here and again in exactly one of onSuccess or onError, so every
			// request that starts gets a second matching call.
			pb.onOff();
			Map<String, Object> map = new HashMap<>();
			map.put("Phone", phone);
			map.put("RoleId", roleId);
			// CustomId and AuthenticationCustomerId both carry the same user id.
			map.put("CustomId", UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
			map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
			XUtilHttp.Post(UrlConstant.ChangePhoneVerify, map, new MyCallBack<PhoneVerifyBean>() {
				@Override
				public void onSuccess(PhoneVerifyBean result) {
					super.onSuccess(result);
					pb.onOff();
					if (result.getCode() == 4000) {
						Intent intent = new Intent(CheckPhoneActivity.this, ConfirmPhoneActivity.class);
						// These extra keys must match the names that ConfirmPhoneActivity reads in
						// its initViews.
						intent.putExtra("OldPhone", myPhone);
						intent.putExtra("currentPhone", phone);
						startActivity(intent);
					} else

					{
						ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
		}
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back, R.id.update_phone_check_btn, R.id.driver_update_phone_call_layout })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.update_phone_check_btn:
			phone = phoneET.getText().toString().trim();
			// An entry equal to the current number, even with spaces around it, is dropped
			// silently: no request and no message.
			if (!myPhone.equals(phone)) {
				ConfirmPhone();
			}

			break;
		case R.id.driver_update_phone_call_layout:
			CallServiceTool call = new CallServiceTool(this);
			call.call(DataConstant.ServiceTel);
			break;

		default:
			break;
		}

	}

}
