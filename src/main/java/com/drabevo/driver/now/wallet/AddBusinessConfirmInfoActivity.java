/*
 * Second step of binding a corporate bank account: the details entered earlier arrive as intent
 * extras and are shown read-only, and the driver types the amount used to verify the card. On
 * start, getCardInfo asks the server for the card's id. sure() then posts that id with the typed
 * amount to VerificationBankCard, while deleteBank() posts it to RemoveBankCard to cancel the
 * binding. A result code of 4000 counts as success in every response here, and either success path
 * sets RESULT_OK and closes the screen.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BankCardListBean;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定对公账户验证
 */
public class AddBusinessConfirmInfoActivity extends BaseActivity {

	@ViewInject(R.id.card_business_et_confirm_money)
	FontEditText confirmET;
	@ViewInject(R.id.card_business_ll_confirm)
	LinearLayout confirmLL;
	@ViewInject(R.id.title_iv_message)
	ImageView helpIV;
	@ViewInject(R.id.title_add_layout)
	LinearLayout helpLL;

	@ViewInject(R.id.card_business_et_open_bank)
	FontEditText openBankET;

	/**
	 * Values copied from the calling screen's intent extras in initViews; each is null when its
	 * extra is absent.
	 */
	String name;
	String cardNum;
	String bank;
	String password;
	String openBank;
	/**
	 * Card id from getCardInfo. It stays 0 until that request returns 4000; until then sure() and
	 * deleteBank() fetch it again instead of sending.
	 */
	int id;

	@ViewInject(R.id.card_business_ll_btn)
	LinearLayout btnLL;
	@ViewInject(R.id.card_business_btn_next)
	FontButton nextBTN;
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.card_busines_et_name)
	FontEditText nameET;
	@ViewInject(R.id.card_business_et_cardnum)
	FontEditText cardNumET;
	@ViewInject(R.id.card_business_et_bank)
	FontEditText bankET;

	MyPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_add_card_info_business_activity);
	}

	@Override
	protected void initViews() {
		titleTV.setText("绑定对公账户");
		// Shows the amount row and the cancel/sure button row and hides the next button, so the
		// screen offers only verify or cancel.
		confirmLL.setVisibility(View.VISIBLE);
		btnLL.setVisibility(View.VISIBLE);
		nextBTN.setVisibility(View.GONE);
		helpLL.setVisibility(View.VISIBLE);
		helpIV.setBackgroundResource(R.drawable.tjddr_icon);

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		cardNum = intent.getStringExtra("cardNum");
		bank = intent.getStringExtra("bank");
		password = intent.getStringExtra("password");
		openBank = intent.getStringExtra("openBank");

		nameET.setText(name);
		// Each field is filled and then disabled, so the driver can read but not edit the details
		// being verified.
		nameET.setEnabled(false);
		cardNumET.setText(cardNum);
		cardNumET.setEnabled(false);
		bankET.setText(bank);
		bankET.setEnabled(false);
		openBankET.setText(openBank);
		openBankET.setEnabled(false);

		// Starts the id lookup right away, so the id is usually ready before the driver presses
		// sure or cancel.
		getCardInfo();
	}

	/*
	 * 确定
	 */
	private void sure() {
		String money = confirmET.getText().toString();
		// Checks run in this order: an empty amount first, then a missing id, and only then the
		// request.
		if (StringUtil.isEmpty(money)) {
			Toast.makeText(getApplicationContext(), "请输入正确金额进行验证", Toast.LENGTH_SHORT).show();
		} else if (id == 0) {
			getCardInfo();
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Id", id);
			map.put("PalyMoney", money);
			map.put("AuthenticationCustomerId",
					UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken",
					UserInfo.loginBean.getSource().getAccessToken());

			// pb.onOff() is called once before the request and once in each callback, so the two
			// calls pair up however the request ends.
			pb.onOff();

			XUtilHttp.Post(UrlConstant.VerificationBankCard, map,
					new MyCallBack<BaseModel>() {

						@Override
						public void onSuccess(BaseModel result) {
							super.onSuccess(result);
							pb.onOff();
							// Any other code opens the dialog with flag 1, which keeps the screen
							// open for another try at the amount.
							if (result.getCode() == 4000) {
								showAddSuccess("验证成功", 0);
							} else {
								showAddSuccess("验证失败", 1);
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

	/*
	 * 获取银行卡id
	 */
	public void getCardInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The user id is sent both as CustomerId and as AuthenticationCustomerId; the card id
		// comes back in the response's source.
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken",
				UserInfo.loginBean.getSource().getAccessToken());

		pb.onOff();

		XUtilHttp.Post(UrlConstant.GetBankCardInfo, map,
				new MyCallBack<BankCardListBean>() {

					@Override
					public void onSuccess(BankCardListBean result) {
						super.onSuccess(result);
						pb.onOff();
						if (result.getCode() == 4000) {
							// Only a 4000 response stores the id; on any other code or a network
							// error, id keeps its previous value.
							id = result.getSource().getId();
						} else {
							Toast.makeText(getBaseContext(),
									result.getResultMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						pb.onOff();
					}

				});
	}

	/*
	 * 取消,删除对公账户
	 */
	private void deleteBank() {
		// Without an id nothing can be removed, so this only starts another lookup and the driver
		// has to press cancel again.
		if (id == 0) {
			getCardInfo();
			return;
		}
		pb.onOff();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("Id", id);
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken",
				UserInfo.loginBean.getSource().getAccessToken());

		XUtilHttp.Post(UrlConstant.RemoveBankCard, map,
				new MyCallBack<BaseModel>() {

					@Override
					public void onSuccess(BaseModel result) {
						super.onSuccess(result);
						pb.onOff();
						// The server message is shown for success and failure alike; only code
						// 4000 closes the screen with RESULT_OK.
						ToastUtil.show(AddBusinessConfirmInfoActivity.this,
								result.getResultMessage(), 1);
						if (result.getCode() == 4000) {
							setResult(RESULT_OK);
							finish();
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
	 * Shows a one-button dialog with the given text. With flag 0 (verification passed), pressing
	 * the button sets RESULT_OK and finishes the activity. With flag 1, pressing it only dismisses
	 * the dialog, leaving the amount field for another attempt.
	 */
	public void showAddSuccess(String info, final int flag) {
		final MyDialog dialog = new MyDialog(this);
		dialog.setNoCancel();
		dialog.setNoTitle();
		dialog.setYes("确定");
		dialog.setInfo(info);
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

			@Override
			public void onYesButtonClick(final MyDialog dialog) {
				if (flag == 0) {
					setResult(RESULT_OK);
					finish();
				}
				dialog.dismiss();
			}

			@Override
			public void onNoButtonClick(final MyDialog dialog) {
			}
		});

		dialog.show();
	}

	// 点击帮助，显示帮助信息
	public void initPopupWindow() {
		// A new popup is built on every tap of the help area; its body text comes from the
		// Binding_instructions string resource.
		popupWindow = new MyPopupWindow(this,
				R.layout.driver_help_window, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This titleTV is the popup's own title view and shadows the activity field of the same
		// name; it is also the anchor passed to showInWindow.
		FontTextView titleTV = (FontTextView) popupWindow.getView().findViewById(R.id.driver_help_title);
		FontTextView infoTV = (FontTextView) popupWindow.getView().findViewById(R.id.driver_help_info);
		FontButton sureBTN = (FontButton) popupWindow.getView().findViewById(R.id.dirver_help_btn);
		titleTV.setText("绑定对公账户说明");
		String info = getResources().getString(R.string.Binding_instructions);
		infoTV.setText(info);
		sureBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showInWindow(titleTV, Gravity.CENTER, 0, 0);
	}

	/**
	 * xUtils binds this private method as the click listener for the four ids in the annotation:
	 * back closes, the help area opens the popup, cancel removes the card and sure submits the
	 * amount.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.card_business_btn_cancel, R.id.card_business_btn_sure,
			R.id.title_add_layout })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_add_layout:
			initPopupWindow();
			break;
		case R.id.card_business_btn_cancel:
			deleteBank();
			break;
		case R.id.card_business_btn_sure:
			sure();
			break;
		}
	}

}
