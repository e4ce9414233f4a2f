/*
 * Second step of the phone change. It receives the old and new numbers from CheckPhoneActivity,
 * requests an SMS code for the new number and submits that code to finish the change. Tapping the
 * code link sends the request and starts a 60-second countdown on that same view, which shows a
 * retry label when the countdown ends. Tapping OK posts the new number, old number, code, role and
 * credentials. Code 4000 opens UpdatePhoneSuccessActivity; any other code shows the server
 * message.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ConfirmPhoneActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;

	@ViewInject(R.id.update_phone_et_phone)
	FontTextView currentPhoneTV;
	@ViewInject(R.id.update_phone_et_captcha)
	FontEditText captshaET;

	@ViewInject(R.id.update_phone_tv_captcha)
	FontTextView getCaptchaTV;

	@ViewInject(R.id.update_phone_btn_ok)
	FontButton okBTN;

	/**
	 * The new number from the currentPhone extra. It is sent as Phone and also shown in
	 * currentPhoneTV, which the SMS request reads.
	 */
	String currentPhone;
	/**
	 * The number before the change, from the OldPhone extra, sent as OldPhone.
	 */
	String oldPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_update_phone_acivity);
	}

	@Override
	protected void initViews() {
		titleTv.setText("修改手机号");
		// If the activity is started without these extras, getStringExtra leaves both fields null.
		currentPhone = getIntent().getStringExtra("currentPhone");
		oldPhone = getIntent().getStringExtra("OldPhone");
		currentPhoneTV.setText(currentPhone);
	}

	// 修改手机号
	public void updatePhone() {
		String captcha = captshaET.getText().toString();
		String CustomerId = UserInfo.loginBean.getSource().getUserId();
		int roleId = UserInfo.loginBean.getSource().getRoleId();
		// An empty code shows a toast and sends nothing; any other text, including spaces, is
		// submitted unchanged.
		if (captcha != null && !captcha.equals("")) {
			Map<String, Object> map = new HashMap<>();
			map.put("Phone", currentPhone);
			map.put("OldPhone", oldPhone);
			map.put("Captcha", captcha);
			map.put("RoleId", roleId);
			map.put("CustomerId", CustomerId);
			map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
			map.put("AuthenticationCustomerId", CustomerId);
			// Matched by one pb.onOff() call in either onSuccess or onError for each request.
			pb.onOff();
			XUtilHttp.Post(UrlConstant.ChangePhone, map, new MyCallBack<BaseModel>() {
				@Override
				public void onSuccess(BaseModel result) {
					super.onSuccess(result);
					pb.onOff();
					if (result.getCode() == 4000) {
						Intent intent = new Intent(ConfirmPhoneActivity.this, UpdatePhoneSuccessActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});

		} else {
			Toast.makeText(ConfirmPhoneActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
		}

	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back, R.id.update_phone_tv_captcha,
			R.id.update_phone_btn_ok })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.update_phone_tv_captcha:
			// The countdown starts whether or not the SMS request succeeds, because the request is
			// asynchronous and its callback never touches the timer.
			SMSVerifyCode();
			// Runs 60000 ms in total with a 1000 ms tick; the code view is handed to
			// TimeCountUtil, and onFinish sets its retry text. Each tap creates and starts a new
			// timer.
			TimeCountUtil tcu = new TimeCountUtil(ConfirmPhoneActivity.this, 60000, 1000, getCaptchaTV) {
				@Override
				public void onFinish() {
					super.onFinish();
					getCaptchaTV.setText("重新获取");
				}
			};
			tcu.start();
			break;
		case R.id.update_phone_btn_ok:
			updatePhone();
			break;

		default:
			break;
		}

	}

	/**
	 * 网络请求 获取验证码
	 */
	private void SMSVerifyCode() {
		Map<String, Object> map = new HashMap<>();
		// The number is read back from the displayed text, which initViews set from the
		// currentPhone extra, so it matches currentPhone.
		map.put("MobileNo", currentPhoneTV.getText().toString());
		// A fixed SceneCategory of 7 is sent with every code request from this screen.
		map.put("SceneCategory", 7);
		map.put("RoleId", UserInfo.loginBean.getSource().getRoleId());
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>() {
			@Override
			public void onSuccess(SMSVerifyCodeBean result) {
				super.onSuccess(result);
				// Any code other than 4000 shows the server message; the code is logged in both
				// cases.
				if (result.getCode() != 4000) {
					Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();

				}
				Log.e("get code", Integer.valueOf(result.getCode()).toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

}
