/*
 * Collects a six-digit payment password on a popup keyboard and uses it to withdraw money or to
 * pay an order from the wallet balance. The OrderId extra picks the path: -1, also the default,
 * means withdrawal through takeMoney. Any other value means balance payment, where the MD5 of the
 * password is first verified and then sent to the insurance endpoint (-2) or the order endpoint. A
 * successful order payment also marks the order paid through SetPayment. Accepted requests end the
 * screen with setResult and finish, and payment results carry an isSuccess extra.
 */
package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.RequestSuccess;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.wallet.WalletNet;
import com.drabevo.driver.now.wallet.WithDrawResultDetailsActivity;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.Md5;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.PasswordInputBox;
import com.drabevo.driver.waybill.WayBill_CommentMethed;

import java.util.HashMap;
import java.util.Map;

public class PaymentPassActivity extends BaseActivity implements Interface.OnKeyboardListener {

	LinearLayout layout;
	// 键盘弹出窗口
	Keyboard keyboard;
	ImageView back;
	FontTextView type;
	FontTextView moneyTV;
	// 密码输入盒部分
	PasswordInputBox inputbox;
	// 支付或收入金额
	String money;
	String OrderNo;
	int PayLocation;
	/**
	 * Sent as PaymentId in both balance-payment requests; -1 when the extra is absent.
	 */
	int PaymentId;
	int OrderId; // -1 为提现，-2 为保险余额支付
	private final int DETAILS = 4875;// 提现详情的请求码
	//当前输入密码
	String password="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_payment_password_dialog);

		// Forces the window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initViews() {
		layout = (LinearLayout) findViewById(R.id.paymentpass_layout);
		back = (ImageView) findViewById(R.id.paymentpass_back);
		type = (FontTextView) findViewById(R.id.paymentpass_type);
		moneyTV = (FontTextView) findViewById(R.id.paymentpass_money);
		money = getIntent().getStringExtra("money");
		OrderNo = getIntent().getStringExtra("OrderNo");
		PaymentId = getIntent().getIntExtra("PaymentId", -1);
		OrderId = getIntent().getIntExtra("OrderId", -1);
		moneyTV.setText(StringUtil.appand("￥", money));
		// The type label is made visible only for balance payment; for withdrawal it keeps its
		// layout state.
		if (OrderId != -1) {
			type.setText("余额支付");
			type.setVisibility(View.VISIBLE);
		}
		inputbox = (PasswordInputBox) findViewById(R.id.paymentpass_inputbox);

		// Tapping the box toggles the keyboard with showAtLocation directly, so the host window is
		// not dimmed as showInWindow would do.
		inputbox.setOnMainClickListener(new PasswordInputBox.OnMainClickListener() {

			@Override
			public void OnMainClickListener(View v) {
				// 显示或者关闭键盘
				if (keyboard.isShowing()) {
					keyboard.dismiss();
				} else {
					keyboard.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		// 点击关闭当前窗体
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 加载生成键盘
		keyboard = new Keyboard(this, this);
		// 延迟500再加载键盘
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Posted 500 ms later because a popup anchored to layout needs the activity window
				// attached, which it is not yet while initViews runs.
				keyboard.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
			}
		}, 500);
	}

	private void takeMoney(String money) {
		// 0 when the caller gave no card.
		int bankCardId = getIntent().getIntExtra("bankCardId", 0);
		// The money parameter shadows the field; an empty amount stops before any request.
		if (StringUtil.isEmpty(money)) {
			Toast.makeText(getApplicationContext(), "请输入提现金额", 0).show();
			return;
		}

		WalletNet walletNet = new WalletNet();
		pb.onOffNoCancel();
		// Sends the password field, which OnItemClickListener sets to the MD5 digest before
		// calling here.
		walletNet.takeMoneyRecord(bankCardId, password, money,
				new MyCallBack<BaseModel>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						pb.onOffNoCancel();
						// The box is cleared on error as well as on success, so a retry starts
						// from the first digit.
						inputbox.clear();
					}

					@Override
					public void onSuccess(BaseModel result) {
						super.onSuccess(result);
						pb.onOffNoCancel();
						inputbox.clear();
						Toast.makeText(getBaseContext(),
								result.getResultMessage(), 0).show();
						// Only code 4000 counts as accepted: the result screen opens with the
						// amount, and this activity returns RESULT_OK and closes; other codes only
						// show the server message.
						if (result.getCode() == 4000) {
							Intent intent = new Intent(
									PaymentPassActivity.this,
									WithDrawResultDetailsActivity.class);
							intent.putExtra("money",money);
							startActivityForResult(intent, DETAILS);
							setResult(RESULT_OK);
							finish();
						}
					}

				});
	}

	private void verifyPassword(String password, final String money) {
		WalletNet walletNet = new WalletNet();
		// Stored before the empty check, so the field holds the last attempted value even when
		// validation stops here.
		this.password = password;
		// 便空判断
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(getApplicationContext(), "请输入密码", 0).show();
			return;
		}
		if ((password.length() < 6) && (password.length() > 18)) {
			Toast.makeText(getBaseContext(), "密码位数不正确", 0).show();
			return;
		}
		pb.onOffNoCancel();
		walletNet.verifyPassword(password,
				new MyCallBack<RequestSuccess>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						pb.onOffNoCancel();
						inputbox.clear();
					}

					@Override
					public void onSuccess(RequestSuccess result) {
						super.onSuccess(result);
						pb.onOffNoCancel();
						inputbox.clear();
						// On code 4000 the same digest goes to the payment request; -2 picks the
						// insurance endpoint, any other id the order endpoint.
						if (result.getCode() == 4000) {
							//若OrderId == -2 为保险余额支付
							if (OrderId == -2) {
								InsuranceBalancePay(password);
							} else {
								BalancePay(password);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"密码不正确", 0).show();
						}
					}
				});
	}
	
	//保险余额支付
	private void InsuranceBalancePay( String PayPassword ){
		pb.onOff();
		// Sends the order number, the amount string from the intent, the payment id, the password
		// digest, and the logged-in user's id twice with its access token; UserInfo.loginBean must
		// be non-null here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("OrderNo", OrderNo);
		map.put("Amount", money);
		map.put("PaymentId", PaymentId);
		map.put("PayPassword", PayPassword);
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource()
				.getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.InsuranceBalancePay, map, new MyCallBack<BaseModel>() {

			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				// With OrderId -2, code 4000 returns isSuccess true and any other code returns
				// false after the server message; both outcomes close the screen.
				if (result.getCode() == 4000) {
					if (OrderId == -2) {
						setPayResult(true);
					}else {
						SetPayment();
					}
				} else {
					pb.onOff();
					if (OrderId == -2) {
						setPayResult(false);
					}
					ToastUtil.show(PaymentPassActivity.this,
							result.getResultMessage(), 1);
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
	 * Ends with RESULT_OK in both outcomes; the caller tells success from the isSuccess extra.
	 */
	private void setPayResult(boolean isSuccess){
		Intent intent = new Intent();
		intent.putExtra("isSuccess", isSuccess);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void BalancePay(String PayPassword) {
		pb.onOff();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("OrderNo", OrderNo);
		map.put("Amount", money);
		// Unlike the insurance request, this one adds a fixed channel and device type.
		map.put("Channel", "alipay");
		map.put("DeviceType", 1);
		map.put("PaymentId", PaymentId);
		map.put("PayPassword", PayPassword);
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource()
				.getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.BalancePay, map, new MyCallBack<BaseModel>() {

			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				// The order is marked paid only on code 4000; on failure the screen stays open and
				// shows the message.
				if (result.getCode() == 4000) {
					SetPayment();
				} else {
					pb.onOff();
					ToastUtil.show(PaymentPassActivity.this,
							result.getResultMessage(), 1);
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
	 * 支付成功后设置已支付
	 */
	private void SetPayment() {
		WayBill_CommentMethed wayBill = new WayBill_CommentMethed(
				PaymentPassActivity.this, null);
		// Whatever code comes back, the screen closes with RESULT_OK and isSuccess tells whether
		// marking worked, so a paid but unmarked order reports false.
		wayBill.SetPayment(OrderId, new MyCallBack<BaseModel>() {

			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				pb.onOff();
				Intent intent = new Intent();
				if (result.getCode() == 4000) {
					intent.putExtra("isSuccess", true);
				} else {
					intent.putExtra("isSuccess", false);
				}
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error the screen stays open.
				super.onError(ex, isOnCallback);
				pb.onOff();
			}

		});

	}

	// 键盘点击事件
	@Override
	public void OnItemClickListener(int position, String key) {
		// Position 9 is ignored, 11 deletes the last digit, and every other position appends its
		// key text.
		if (position != 9 && position != 11) {
			inputbox.input(key);
		} else if (position == 11) {
			inputbox.backspace();
		}
		// When getLocation reaches 6, the MD5 of the typed password is sent and the box is cleared
		// at once, so key presses made while the request runs start a new entry.
		if (inputbox.getLocation() == 6) {
			String MD5Password = Md5.getMD5(inputbox.getPassword());
			this.password = MD5Password;
			// Re-read from the intent; same value as the money field.
			String money = getIntent().getStringExtra("money");
			// -1, also the default when OrderId is missing, means withdrawal.
			if (OrderId != -1) {
				verifyPassword(MD5Password, money);
			} else {
				takeMoney(money);
			}
			inputbox.clear();
		}
	}

	@Override
	public void finish() {
		// The popup is dismissed first so it does not outlive the activity's window;
		// Keyboard.dismiss also resets this window's alpha.
		if (keyboard.isShowing()) {
			keyboard.dismiss();
		}
		super.finish();
	}

}
