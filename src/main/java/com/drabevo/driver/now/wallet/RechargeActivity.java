/*
 * Takes a recharge amount, checks that it is present and at least 100, and hands it to
 * CashiersActivity with PayType 3. When the cashier returns RESULT_OK, this screen closes too.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.wallet_recharge_et_amount)
	FontEditText amountET;

	/**
	 * Request code for the cashier screen; onActivityResult does not compare against it.
	 */
	private final int RECHARGE = 1248;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_recharge_activity);
	}

	@Override
	protected void initViews() {
		titleTV.setText("余额充值");
	}

	@Event(value = { R.id.title_iv_back, R.id.wallet_recharge_btn_sure }, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.wallet_recharge_btn_sure:
			recharge();
			break;
		default:
			break;
		}
	}


	private void recharge() {
		String amount = amountET.getText().toString();
		// Checks run in order: an empty input shows the "enter amount" message, then anything
		// below 100 shows the minimum message.
		if (StringUtil.isEmpty(amount)) {
			Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
		}
		else if (parseAmount(amount) < 100) {
			Toast.makeText(getApplicationContext(), "充值金额不能少于100元", Toast.LENGTH_SHORT).show();
		}
		else {
			Intent intent = new Intent(this, CashiersActivity.class);
			// The raw text is passed on, not the parsed number.
			intent.putExtra("Amount", amount);
			intent.putExtra("PayType", 3);
			startActivityForResult(intent, RECHARGE);
		}

	}

	/**
	 * Double.valueOf also accepts forms like "1e3", which parses to 1000 and passes the minimum
	 * check.
	 */
	private double parseAmount(String amount) {
		try {
			return Double.valueOf(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this screen, whatever the request code was.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
