/*
 * Collects a real name and an account for a personal payout account and checks that the account is
 * an email address or a mobile number. It then posts both, with the login password from the
 * intent, to CreatPersonalBankCard. A 4000 response shows a success dialog whose button returns
 * RESULT_OK to the caller; any earlier exit keeps the result code 0 set in initViews.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.MailCheckUtils;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddPersonCardInfoActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;

	@ViewInject(R.id.card_person_et_name)
	FontEditText nameET;
	@ViewInject(R.id.card_person_et_cardnum)
	FontEditText cardNumET;
	@ViewInject(R.id.card_person_et_phone)
	FontEditText phoneET;
	@ViewInject(R.id.card_person_et_id_number)
	FontEditText idNumET;
	@ViewInject(R.id.card_person_et_bank)
	FontEditText bankET;
	@ViewInject(R.id.card_person_et_opening)
	FontEditText openingET;

	/**
	 * Login password passed in by the calling screen; sent unchanged as LoginPassword, and null if
	 * the extra is missing.
	 */
	String password;

	MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_add_card_info_person_activity);
	}

	@Override
	protected void initViews() {
		// 0 is RESULT_CANCELED, so leaving through the back arrow reports no change to the caller.
		setResult(0);
		titleTV.setText("添加支付宝信息");
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
	}

	/**
	 * 下一步
	 */
	public void next() {
		String name = nameET.getText().toString();
		String cardNum = cardNumET.getText().toString();

		// Checks run in order: both fields filled, then the account format through
		// MailCheckUtils.checkMail or IsMobileNo.isMobileNum. A value that is neither an address
		// nor a phone number gets the format toast and is not sent.
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(cardNum)) {
			Toast.makeText(getBaseContext(), "请填写完整信息", Toast.LENGTH_SHORT)
					.show();
		} else if (MailCheckUtils.checkMail(cardNum)
				|| IsMobileNo.isMobileNum(cardNum)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
			map.put("RealName", name);
			map.put("Account", cardNum);
			map.put("LoginPassword", password);
			map.put("AuthenticationCustomerId",
					UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken",
					UserInfo.loginBean.getSource().getAccessToken());

			// pb.onOff() runs before the post and again in either callback, pairing the two calls.
			pb.onOff();
			XUtilHttp.Post(UrlConstant.CreatPersonalBankCard, map,
					new MyCallBack<BaseModel>() {

						@Override
						public void onSuccess(BaseModel result) {
							super.onSuccess(result);
							pb.onOff();
							if (result.getCode() == 4000) {
								showAddSuccess();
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
		} else {
			Toast.makeText(getBaseContext(), "您输入的账号格式不正确",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void showAddSuccess() {
		dialog = new MyDialog(this);
		dialog.setNoCancel();
		dialog.setNoTitle();
		dialog.setYes("确定");
		dialog.setInfo("添加支付宝账号成功");
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

			@Override
			public void onYesButtonClick(final MyDialog dialog) {
				// -1 is RESULT_OK, telling the caller the account was added.
				setResult(-1);
				finish();
				dialog.dismiss();
			}

			@Override
			public void onNoButtonClick(final MyDialog dialog) {

			}
		});

		dialog.show();
	}

	/**
	 * Back closes with the cancelled result set in initViews; the next button runs next().
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.card_person_btn_next })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.card_person_btn_next:
			next();
			break;
		}
	}

}
