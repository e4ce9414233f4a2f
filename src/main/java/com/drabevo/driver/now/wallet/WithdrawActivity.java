/*
 * Shows the driver's withdrawal screen. initViews loads the bound bank card, and setInfo fills in
 * the name, the masked account and the withdrawable balance. The click handler checks the amount,
 * then hands the card id and the amount to PaymentPassActivity for confirmation. balance and
 * bankCard are shared between the load callback and the click handler, so the checks see a balance
 * of 0 until the card request has answered. onActivityResult closes the screen or re-enables the
 * withdraw controls that were disabled when PaymentPassActivity was started.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BankCardListBean;
import com.drabevo.driver.bean.UserAssetsBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.MailCheckUtils;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.PaymentPassActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>描述：钱包-提现</p>
 */
public class WithdrawActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.title_tv_ctrl)
	FontTextView recordTV;
	BankCardListBean.BankCard bankCard;
	double balance;

	@ViewInject(R.id.withdraw_tv_bank)
	FontTextView bankTV;
	@ViewInject(R.id.withdraw_tv_tail)
	FontTextView tailTV;
	@ViewInject(R.id.withdraw_tv_avail)
	FontTextView availTV;

	@ViewInject(R.id.withdraw_et_money)
	FontEditText moneyET;
	@ViewInject(R.id.withdraw_btn_ok)
	FontButton okBTN;
	@ViewInject(R.id.withdraw_tv_all)
	FontTextView allTV;
	private final int DETAILS = 1 * 1418;
	private final int WITHDRAW = 12 * 129;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_withdraw_activity);

	}

	@Override
	protected void initViews() {

		titleTV.setText("提现");
		recordTV.setVisibility(View.VISIBLE);
		recordTV.setText("记录");

		// Created before the request, so bankCard holds an object, not null, while the card
		// request is pending and a click reads getId().
		bankCard = new BankCardListBean().new BankCard();
		getBankCardList();
	}

	/**
	 * Passes the same user id for both of the first two arguments. pb.onOff() runs once before the
	 * request and once in each callback. On code 4000 with a non-null source, the card replaces
	 * bankCard and setInfo repaints the screen. On 4000 with a null source nothing changes. Any
	 * other code shows the server's message.
	 */
	public void getBankCardList() {
		WalletNet walletNet = new WalletNet();
		pb.onOff();
		walletNet.getBankCards(UserInfo.loginBean.getSource().getUserId(),
				UserInfo.loginBean.getSource().getUserId(),
				UserInfo.loginBean.getSource().getAccessToken(),
				new MyCallBack<BankCardListBean>() {
					@Override
					public void onSuccess(BankCardListBean result) {
						super.onSuccess(result);
						pb.onOff();
						if (result.getCode() == 4000) {
							if (result.getSource() != null) {
								bankCard = result.getSource();
								setInfo();
							}
						} else {
							Toast.makeText(getBaseContext(), result.getResultMessage(),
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

	/**
	 * Posts the user id and access token to UserAssets. On code 4000 it overwrites balance and the
	 * available text, so 350.5 shows as "可提现金额 ：350.5元". Any other code shows the server's
	 * message.
	 */
	private void getBalance() {
		Map<String, Object> map = new HashMap<>();
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.UserAssets, map,
				new MyCallBack<UserAssetsBean>() {
					@Override
					public void onSuccess(UserAssetsBean bean) {
						super.onSuccess(bean);
						if (bean.getCode() == 4000) {
							balance = bean.getSource().getAccountBalance();
							availTV.setText(StringUtil.appand("可提现金额 ：", Double
									.valueOf(bean.getSource().getAccountBalance())
									.toString(), "元"));
						} else {
							Toast.makeText(getApplicationContext(),
									bean.getResultMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	private void setInfo() {
		bankTV.setText(bankCard.getRealName());

		// Masks the account before it is shown. If IsMobileNo accepts it, StringUtil.replace puts
		// four asterisks over positions 3 to 7. If MailCheckUtils accepts it, three asterisks go
		// over positions 0 to 3. Any other account is shown unchanged.
		String str = bankCard.getCashAccount();
		if (IsMobileNo.isMobileNum(str)) {
			str = StringUtil.replace(str, 3, 7, "****");
		} else if (MailCheckUtils.checkMail(str)) {
			str = StringUtil.replace(str, 0, 3, "***");
		}
		tailTV.setText(StringUtil.appand("账号：", str));

		this.balance = Double.valueOf(bankCard.getTakeMoneyBalance());
		availTV.setText(StringUtil.appand("可提现金额 ：",
				bankCard.getTakeMoneyBalance(), "元"));
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.title_tv_ctrl, R.id.withdraw_tv_all, R.id.withdraw_btn_ok })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back: // 返回
			finish();
			break;
		case R.id.title_tv_ctrl: // 提现记录
			Intent recordIntent = new Intent(this, WithdrawListActivity.class);
			recordIntent.putExtra("flag", 1);
			startActivity(recordIntent);
			break;
		case R.id.withdraw_tv_all: // 全部提现
			// Withdraw-all sends the whole balance as text, so 250.0 becomes "250.0". Below 100 it
			// only shows a toast. allTV stays disabled until onActivityResult re-enables it, so it
			// cannot start a second confirmation.
			if (balance < 100) {
				Toast.makeText(getApplicationContext(), "余额少于100元，无法提现",
						Toast.LENGTH_SHORT).show();
			} else {
				allTV.setEnabled(false);
				Intent passIntent = new Intent(this, PaymentPassActivity.class);
				passIntent.putExtra("bankCardId", bankCard.getId());
				passIntent.putExtra("money",
						Double.valueOf(balance).toString());
				startActivityForResult(passIntent, WITHDRAW);
			}
			break;
		case R.id.withdraw_btn_ok: // 确认
			// The typed text, not the parsed double, is sent as money. "150" goes out as "150",
			// while "80" stops at the 100 minimum.
			String money = moneyET.getText().toString();
			if (StringUtil.isEmpty(money)) {
				Toast.makeText(getApplicationContext(), "请输入提现金额",
						Toast.LENGTH_SHORT).show();
			} else {
				// Text that is not a number, such as a lone ".", is treated like an empty amount.
				double amount;
				try {
					amount = Double.valueOf(money);
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请输入提现金额",
							Toast.LENGTH_SHORT).show();
					// This break leaves the whole switch, so no confirmation is started.
					break;
				}
				if (amount < 100) {
					Toast.makeText(getApplicationContext(), "提现金额不能少于100元",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stays disabled until the confirmation returns, so repeat taps cannot launch
					// PaymentPassActivity twice.
					okBTN.setEnabled(false);
					Intent verifyIntent = new Intent(this, PaymentPassActivity.class);
					verifyIntent.putExtra("bankCardId", bankCard.getId());
					verifyIntent.putExtra("money", money);
					startActivityForResult(verifyIntent, WITHDRAW);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from either request closes the screen. Any other result re-enables both
		// controls, whichever one was used.
		if (resultCode == RESULT_OK) {
			finish();
		} else {
			okBTN.setEnabled(true);
			allTV.setEnabled(true);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
