/*
 * Registers an account with phone, password, SMS code and an optional inviter number, then logs
 * straight in with the same credentials. RoleId comes from the launching intent and is sent with
 * the code requests and with the registration, and the agreement checkbox gates the register
 * button through isAgree. Get-code validates the phone, requests an SMS code and runs a 60-second
 * countdown; the request callbacks stop the countdown on failure, and a successful reply reveals
 * the voice-code link. A QR scan started with request code 1 fills the inviter field from its
 * "result" extra. A successful registration sets RESULT_OK and chains into LoginByPassword, which
 * stores the reply and opens the main screen.
 */
package com.drabevo.driver.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.bean.RegisterCustomerBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.bean.VoiceVerifyCodeBean;
import com.drabevo.driver.config.ConfigFile;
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
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.zxing.code.MipcaActivityCapture;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.register_phone_number)
	FontEditText phone;
	@ViewInject(R.id.register_password)
	FontEditText password;
	/**
	 * Inviter phone, either typed or filled from the QR scan result; sent as InvitationCode and
	 * may be empty.
	 */
	@ViewInject(R.id.register_inviterphone)
	FontEditText inviterPhone;
	@ViewInject(R.id.register_verificationcode)
	FontEditText Captcha;
	@ViewInject(R.id.register_agreement)
	FontTextView agreement;
	@ViewInject(R.id.register_VoiceVerifyCode)
	FontTextView VoiceVerifyCode;
	@ViewInject(R.id.register_countdown)
	FontTextView countdown;// 获取码倒计时
	@ViewInject(R.id.resgister_isagree)
	CheckBox isagree;
	@ViewInject(R.id.register_password_isvisble)
	CheckBox isvisble;
	@ViewInject(R.id.register_monitor_phone_length)
	FontTextView monitorLength;// 手机号码监控
	@ViewInject(R.id.register_getcode)
	FontButton getCode;// 获取验证码btn
	/**
	 * Countdown for the latest code request; replaced on each valid get-code press and cancelled
	 * by the SMS callbacks when the request fails.
	 */
	TimeCountUtil tcu;
	/**
	 * Phone captured by the last get-code or register press; the voice request reuses it, so it is
	 * null before either has run.
	 */
	private String getPhone;
	private String getPassword;
	private String getCaptcha;
	private String getInvitationCode;

	/**
	 * Starts true whatever the checkbox's initial state is, and changes only through the
	 * checkbox's change listener.
	 */
	boolean isAgree = true;

	int RoleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_register_activity);
		// Set to -1 when the intent has no RoleId; passed unchanged to the code requests and to
		// the registration request.
		RoleId = getIntent().getIntExtra("RoleId", -1);
		isagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isAgree = isChecked;
			}
		});
	}

	@Override
	protected void initViews() {

		agreement.setText(Html.fromHtml("阅读并同意"
				+ "<font  color=\"#07AAF7\">《使用条款及隐私声明》</font>"));
		VoiceVerifyCode.setText(Html.fromHtml("没有收到验证码？"
				+ "<font  color=\"#07AAF7\">点击语音获取验证码</font>"));
		monitorLength();
		isVisble();
	}

	@Event(type = View.OnClickListener.class, value = { R.id.register_getcode,
			R.id.register_VoiceVerifyCode, R.id.register_qr_code,
			R.id.register_agreement, R.id.register_btn,
			R.id.register_existingtologin })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_getcode:
			getPhone = phone.getText().toString().trim();
			// Any number shorter than 11 characters or rejected by IsMobileNo.isMobileNum stops
			// here, before a request or countdown starts.
			if (getPhone.length() == 0 || getPhone.length() < 11
					|| !IsMobileNo.isMobileNum(getPhone)) {
				ToastUtil.show(this, "您输入的手机号有误！", 1);
			} else {
				// Unlike the SMS-login screen, this screen keeps the voice link hidden until the
				// SMS request returns 4000.
				countdown.setVisibility(View.VISIBLE);
				SMSVerifyCode();
				// 获取验证码倒计时
				tcu = new TimeCountUtil(this, 60000L, 1000L, getCode, countdown) {

					// After the base class handles the end of the 60000 ms run, the button is
					// relabelled for a retry and the countdown text is hidden.
					@Override
					public void onFinish() {
						super.onFinish();

						getCode.setText("重新获取");
						countdown.setVisibility(View.GONE);

					}
				};
				tcu.start();
			}

			break;
		case R.id.register_VoiceVerifyCode:
			VoiceVerifyCode();
			break;
		case R.id.register_qr_code:
			// 二维码扫描
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			// Request code 1 is matched in onActivityResult, which reads the scanned text into the
			// inviter field.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;
		case R.id.register_agreement:
			Intent agreement = new Intent(this, LoadWebViewActivity.class);
			agreement.putExtra("web", 8);
			startActivity(agreement);
			break;
		case R.id.register_btn:
			// While the agreement box is unchecked, a press does nothing and shows no message.
			if (isAgree) {
				getInfo();
			}
			break;
		case R.id.register_existingtologin:
			// Returns RESULT_OK with an empty intent and closes, handing control back to the
			// caller.
			Intent login = new Intent();
			setResult(RESULT_OK, login);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取文本框输入的文本长度，并在TextView上显示
	 */
	private void monitorLength() {
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = phone.getText().toString();
				// Digits still needed for 11, e.g. 9 typed gives 2; more than 11 characters gives
				// a negative number, which is shown unchanged.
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

	private void SMSVerifyCode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MobileNo", getPhone);
		map.put("RoleId", RoleId);
		// Sends SceneCategory 2 plus RoleId, whereas the SMS login screen sends 1 with no RoleId.
		map.put("SceneCategory", 2);
		XUtilHttp.Post(UrlConstant.SMSVerifyCode, map,
				new MyCallBack<SMSVerifyCodeBean>() {

					@Override
					public void onSuccess(SMSVerifyCodeBean arg0) {
						super.onSuccess(arg0);
						// A 4000 reply reveals the voice link; any other code shows the server's
						// message, stops the countdown and makes the button clickable again so
						// another request can be made.
						if (arg0.getCode() == 4000) {
							VoiceVerifyCode.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(RegisterActivity.this.getBaseContext(),
									arg0.getResultMessage(), Toast.LENGTH_SHORT)
									.show();
							tcu.cancel();
							getCode.setClickable(true);
							countdown.setVisibility(View.GONE);
							getCode.setText("获取验证码");
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						// A failed request resets the countdown and button the same way as a
						// rejected one, after a timeout toast.
						super.onError(arg0, arg1);
						Toast.makeText(RegisterActivity.this.getBaseContext(), "连接超时！",
								Toast.LENGTH_SHORT).show();
						tcu.cancel();
						countdown.setVisibility(View.GONE);
						getCode.setClickable(true);
						getCode.setText("获取验证码");
					}
				});

	}

	private void VoiceVerifyCode() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("MobileNo", getPhone);
		map.put("RoleId", RoleId);
		map.put("SceneCategory", 2);
		XUtilHttp.Post(UrlConstant.VoiceVerifyCode, map,
				new MyCallBack<VoiceVerifyCodeBean>() {

					@Override
					public void onSuccess(VoiceVerifyCodeBean arg0) {
						super.onSuccess(arg0);
						if (arg0.getCode() == 4000) {
							ToastUtil.show(RegisterActivity.this, "等待接听！", 1);
						} else {
							ToastUtil.show(RegisterActivity.this, arg0.getResultMessage(), 1);
						}

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						super.onError(arg0, arg1);
						ToastUtil.show(RegisterActivity.this, "连接超时！", 1);
					}

				});

	}

	/**
	 * Re-reads all four fields, then checks phone, password and code in that order, stopping at
	 * the first failure with a single toast; the inviter field may be empty.
	 */
	private void getInfo() {
		getPhone = phone.getText().toString().trim();
		getPassword = password.getText().toString().trim();
		getCaptcha = Captcha.getText().toString().trim();
		getInvitationCode = inviterPhone.getText().toString().trim();
		if (getPhone.length() == 0 || getPhone.length() < 11
				|| !IsMobileNo.isMobileNum(getPhone)) {
			ToastUtil.show(this, "请重新输入手机号！", 1);
		} else if (getPassword.length() == 0) {
			ToastUtil.show(this, "请输入密码！", 1);
		} else if (getCaptcha.length() == 0) {
			ToastUtil.show(this, "请输入验证码！", 1);
		} else {
			register();
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// Uses the keys Phone and Captcha, while the follow-up login sends the same phone under
		// UserName.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", getPhone);
		map.put("Password", getPassword);
		map.put("Captcha", getCaptcha);
		map.put("InvitationCode", getInvitationCode);
		map.put("RoleId", RoleId);
		// pb.onOff() is called here and then once more in whichever of onCancelled, onError or
		// onSuccess runs for this request.
		pb.onOff();
		XUtilHttp.Post(UrlConstant.RegisterCustomer, map,
				new org.xutils.common.Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException arg0) {
						pb.onOff();

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						pb.onOff();

					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String arg0) {
						RegisterCustomerBean bean = GsonTool.fromJson(arg0,
								RegisterCustomerBean.class);
						pb.onOff();
						// RESULT_OK is set as soon as registration succeeds, before the follow-up
						// login, so it stays set whether or not that login succeeds.
						if (bean.getCode() == 4000) {
							RegisterActivity.this.setResult(RESULT_OK);
							ToastUtil.show(RegisterActivity.this, "注册成功！", 1);
							// Logs in with the trimmed phone and password that were just
							// registered.
							LoginByPassword(getPhone, getPassword);

						} else {
							ToastUtil.show(RegisterActivity.this, bean
									.getResultMessage(), 1);
						}

					}
				});

	}

	/**
	 * 登录
	 * 
	 * @param getUserName
	 *            用户名
	 */
	public void LoginByPassword(String getUserName, String getPassword) {
		// Uses the same DeviceCategory and RoleCategory values as the SMS login. A 4000 reply
		// stores the bean in UserInfo, constructs a ConfigFile, saves the raw reply under "login",
		// opens MainActivity and finishes with RESULT_OK; any other code only shows the server's
		// message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserName", getUserName);
		map.put("Password", getPassword);
		map.put("DeviceCategory", 2);
		map.put("RoleCategory", 6);
		pb.onOff();
		XUtilHttp.Post(UrlConstant.LoginByPassword, map,
				new org.xutils.common.Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String arg0) {
						pb.onOff();
						LoginBean bean = GsonTool.fromJson(arg0, LoginBean.class);
						if (bean.getCode() == 4000) {
							UserInfo.loginBean = bean;
							new ConfigFile(RegisterActivity.this);
							PreferencesUtils.putString(RegisterActivity.this,
									"login", arg0);

							Intent main = new Intent(RegisterActivity.this,
									MainActivity.class);
							startActivity(main);

							RegisterActivity.this.setResult(RESULT_OK);
							finish();

						} else {
							ToastUtil.show(getApplicationContext(),
									bean.getResultMessage(), 1);
						}

					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						// Any error turns the progress indicator off and shows a toast.
						pb.onOff();
						ToastUtil.show(getApplicationContext(),
								"网络请求失败,请先检查网络！", 1);
					}

					@Override
					public void onFinished() {

					}

				});

	}

	/**
	 * Shows the password as plain text while isvisble is checked and masks it when unchecked;
	 * because the listener reacts only to changes, the field keeps its starting transformation
	 * until the first toggle.
	 */
	private void isVisble() {
		isvisble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the QR scan, is handled; a scan that does not return RESULT_OK
		// leaves the inviter field unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The scanned text arrives under the "result" extra and replaces any inviter
				// number already typed.
				Bundle bundle = data.getExtras();
				inviterPhone.setText(bundle.getString("result"));
			}
			break;
		default:
			break;
		}
	}

}
