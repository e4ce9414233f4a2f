/*
 * Logs a driver in with a phone number and a one-time code. The activity reads an optional
 * position from its launching intent and, as the number is typed, shows how many of the 11 digits
 * are still missing. The get-code button validates the number, requests an SMS code and starts a
 * 60-second countdown, which the request's callbacks cancel if the request fails. The voice link
 * asks for the same code by call, reusing the number captured by the last click. The login button
 * re-validates, posts number, code and position, stores the raw response under "login", and routes
 * to password setup or the main screen, finishing both this screen and
 * LoginByPasswordActivity.loginByPass.
 */
package com.drabevo.driver.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.bean.VoiceVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.user.self.SetPasswordByDriverActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginBySMSActivity extends BaseActivity {

	@ViewInject(R.id.bymobile_phone_number)
	private FontEditText MobileNo;
	/**
	 * Holds the code the user types; its trimmed text is sent as VerifyCode.
	 */
	@ViewInject(R.id.bymobile_verificationcode)
	private FontEditText SceneCategory;
	@ViewInject(R.id.bymobile_getcode)
	private FontButton getCodeBtn;
	@ViewInject(R.id.bymobile_VoiceVerifyCode)
	private FontTextView VoiceVerifyCode;
	@ViewInject(R.id.bymobile_countdown)
	private FontTextView countdown;// 获取码倒计时
	@ViewInject(R.id.monitor_phone_length)
	private FontTextView monitorLength;

	/**
	 * Last trimmed phone number read by a get-code or login press, shared by SMSVerifyCode,
	 * VoiceVerifyCode and LoginBySMS; it is null until one of those presses has run.
	 */
	private String getMobileNo;
	private String getSceneCategory;
	/**
	 * Both default to -1.0 when the launching intent carries no position, and are forwarded
	 * unchanged in the login request.
	 */
	private double Latitude;
	private double Longitude;

	/**
	 * Countdown for the current code request; replaced on each valid get-code press and cancelled
	 * by the SMS callbacks when the request fails.
	 */
	TimeCountUtil tcu;
	LoginBean bean;
	int roleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_loginbysms_activity);
		Latitude = getIntent().getDoubleExtra("Latitude", -1.0);
		Longitude = getIntent().getDoubleExtra("Longitude", -1.0);
	}

	@Override
	protected void initViews() {
		VoiceVerifyCode.setText(Html.fromHtml("没有收到验证码？"
				+ "<font  color=\"#07AAF7\">点击语音获取验证码</font>"));
		monitorLength();
	}

	private void monitorLength() {
		MobileNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = MobileNo.getText().toString();
				// Remaining digits toward an 11-digit number, e.g. 7 typed gives 4; more than 11
				// characters yields a negative count, which is shown as is.
				int needInput = 11 - content.length();
				monitorLength.setText(StringUtil.appand("手机号码共",
						Integer.toString(11), "位数,还需要输入",
						Integer.toString(needInput), "位"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.bymobile_getcode,
			R.id.bymobile_VoiceVerifyCode, R.id.bymobile_btn })
	private void onclick(View view) {
		switch (view.getId()) {
		case R.id.bymobile_getcode:
			getMobileNo = MobileNo.getText().toString().trim();
			// A number shorter than 11 characters or rejected by IsMobileNo.isMobileNum never
			// triggers a request or a countdown.
			if (getMobileNo.length() == 0 || getMobileNo.length() < 11
					|| !IsMobileNo.isMobileNum(getMobileNo)) {
				ToastUtil.show(this, "您输入的手机号有误！", 1);
			} else {
				countdown.setVisibility(View.VISIBLE);
				VoiceVerifyCode.setVisibility(View.VISIBLE);
				SMSVerifyCode();
				// 获取验证码倒计时
				tcu = new TimeCountUtil(this, 60000L, 1000L, getCodeBtn,
						countdown) {

					// After the base class handles the end of the 60000 ms run (ticking every 1000
					// ms), the button is relabelled and the countdown text hidden.
					@Override
					public void onFinish() {
						super.onFinish();

						getCodeBtn.setText("重新获取");
						countdown.setVisibility(View.GONE);

					}
				};
				tcu.start();
			}
			break;
		case R.id.bymobile_VoiceVerifyCode:
			VoiceVerifyCode();
			break;

		case R.id.bymobile_btn:
			getInfo();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks the phone first and then that the code is non-empty, stopping at the first failure,
	 * so each press shows at most one toast and sends a request only when both pass.
	 */
	private void getInfo() {
		getMobileNo = MobileNo.getText().toString().trim();
		getSceneCategory = SceneCategory.getText().toString().trim();
		if (getMobileNo.length() == 0 || getMobileNo.length() < 11
				|| !IsMobileNo.isMobileNum(getMobileNo)) {
			ToastUtil.show(this, "您输入的手机号有误！", 1);

		} else if (getSceneCategory.length() == 0) {
			ToastUtil.show(this, "请输入验证码！", 1);
		} else {
			LoginBySMS();
		}

	}

	/**
	 * Relies on getInfo having just filled getMobileNo and getSceneCategory, so it must only be
	 * called from there.
	 */
	private void LoginBySMS() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MobileNo", getMobileNo);
		map.put("DeviceCategory", 2);
		map.put("RoleCategory", 6);
		map.put("VerifyCode", getSceneCategory);
		map.put("Longitude", Longitude);
		map.put("Latitude", Latitude);
		XUtilHttp.Post(UrlConstant.LoginBySMS, map,
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						pb.onOff();
						ToastUtil.show(LoginBySMSActivity.this, "网络请求失败,请先检查网络！",
								1);
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String arg0) {
						// The reply is parsed once into bean and also kept raw for saveInfo; only
						// code 4000 counts as success, and any other code shows the server's
						// message.
						bean = GsonTool.fromJson(arg0, LoginBean.class);
						if (bean.getCode() == 4000) {
							UserInfo.loginBean = bean;
							roleId = bean.getSource().getRoleId();
							saveInfo(arg0);
							// Password setup is chosen only when getPasswordIsNull() is 1 and
							// roleId is 3, passing the user id as CustomerId; every other
							// successful login opens the main screen.
							if (bean.getSource().getPasswordIsNull() == 1
									&& roleId == 3) {
								Intent setpass = new Intent(
										LoginBySMSActivity.this,
										SetPasswordByDriverActivity.class);
								setpass.putExtra("CustomerId", bean.getSource()
										.getUserId());
								startActivity(setpass);
								// Both branches finish LoginByPasswordActivity.loginByPass and
								// this activity, so pressing back does not return to either login
								// screen.
								LoginByPasswordActivity.loginByPass.finish();
								finish();
							} else {
								startActivityBySend();
							}

						} else {
							ToastUtil.show(LoginBySMSActivity.this, bean
									.getResultMessage(), 1);
						}

					}
				});

	}

	/**
	 * Stores the unparsed JSON reply under the "login" preference key.
	 */
	public void saveInfo(String arg) {

		PreferencesUtils.putString(this, "login", arg);

	}

	public void startActivityBySend() {

		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		LoginByPasswordActivity.loginByPass.finish();
		finish();

	}

	private void SMSVerifyCode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MobileNo", getMobileNo);
		// This login flow sends SceneCategory 1, while RegisterActivity sends 2 along with a
		// RoleId.
		map.put("SceneCategory", 1);
		XUtilHttp.Post(UrlConstant.SMSVerifyCode, map,
				new MyCallBack<SMSVerifyCodeBean>() {

					@Override
					public void onSuccess(SMSVerifyCodeBean arg0) {
						super.onSuccess(arg0);
						// A reply other than 4000 stops the countdown early and restores the
						// get-code label, so the user can retry at once.
						if (arg0.getCode() != 4000) {
							Toast.makeText(LoginBySMSActivity.this
									.getBaseContext(), arg0.getResultMessage(),
									Toast.LENGTH_SHORT).show();
							tcu.cancel();
							countdown.setVisibility(View.GONE);
							getCodeBtn.setText("获取验证码");
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						super.onError(arg0, arg1);
						tcu.cancel();
						countdown.setVisibility(View.GONE);
						getCodeBtn.setText("获取验证码");
					}
				});

	}

	private void VoiceVerifyCode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MobileNo", getMobileNo);
		map.put("SceneCategory", 1);
		XUtilHttp.Post(UrlConstant.VoiceVerifyCode, map,
				new MyCallBack<VoiceVerifyCodeBean>() {

					@Override
					public void onSuccess(VoiceVerifyCodeBean arg0) {
						super.onSuccess(arg0);
						// Only a 4000 reply gives feedback here; other codes show nothing, and
						// errors are passed to MyCallBack.
						if (arg0.getCode() == 4000) {
							ToastUtil.show(LoginBySMSActivity.this, "等待接听！", 1);
						}

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						super.onError(arg0, arg1);
					}

				});

	}

}
