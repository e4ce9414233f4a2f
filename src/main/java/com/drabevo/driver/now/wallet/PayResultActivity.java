/*
 * Shows the outcome of a payment from three intent extras: isSuccess, PaymentHint and Amount.
 * isSuccess picks the icon and status text. Complete returns RESULT_OK, while back finishes
 * without setting a result.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

/**
 * 充值提现结果界面
 *
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout back;
	FontTextView title;
	ImageView resultIV;
	FontTextView resultTV;
	FontTextView moneyTV;
	FontButton complete;

	boolean isSuccess;
	String PaymentHint;
	String Amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_pay_result_activity);
	}

	@Override
	protected void initViews() {
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		title = (FontTextView) findViewById(R.id.title_tv_title);
		resultIV = (ImageView) findViewById(R.id.pay_result_iv);
		resultTV = (FontTextView) findViewById(R.id.pay_result_tv_result);
		moneyTV = (FontTextView) findViewById(R.id.pay_result_tv_money);
		complete = (FontButton) findViewById(R.id.pay_result_btn_complete);

		// A missing extra reads as false, so the failure icon and text are shown.
		isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		PaymentHint = getIntent().getStringExtra("PaymentHint");
		Amount = getIntent().getStringExtra("Amount");

		title.setText("结果");
		if (isSuccess) {
			resultIV.setBackgroundResource(R.drawable.zfcg);
			resultTV.setText("支付成功");
		}
		else {
			resultIV.setBackgroundResource(R.drawable.zfsb);
			resultTV.setText("支付失败");
		}

		// Joins hint, a space, the amount and the currency unit; an Amount of "150" ends the line
		// with "150元".
		moneyTV.setText(StringUtil.appand(PaymentHint, " ", Amount, "元"));

		back.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;

		case R.id.pay_result_btn_complete:
			// Lets the caller react to completion; leaving by back gives the caller no RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
}
