/*
 * Shows an outstanding repayment amount passed in the launching intent and hands it to
 * CashiersActivity for payment. initViews reads the amount, and the pay button starts the cashier
 * for a result under request code 35002. A RESULT_OK reply for that code closes this screen as
 * well.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RepaymentActivity extends BaseActivity
{
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.now_wallet_repayment_et_amount)
	FontTextView amount;
	double RepaymentAmount = 0.00;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.owner_now_wallet_repayment_activity) ;	
	}
	
	@Override
	protected void initViews()
	{
		titleTV.setText("还款");
		// A missing extra yields 0.00; only a positive amount is written to the field, otherwise
		// the layout's own text stays.
		RepaymentAmount = getIntent().getDoubleExtra("RepaymentAmount",0.00);
		if ( RepaymentAmount > 0.00) {
			amount.setText(Double.toString(RepaymentAmount));
		}
	}
	
	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,R.id.now_wallet_repayment_btn_pay })
	private void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_iv_back:
			this.finish();
			break;
		case R.id.now_wallet_repayment_btn_pay:
			pay();
			break;
		}
	}
	
	private void pay() {
		Intent it = new Intent(this, CashiersActivity.class);
		// The amount travels as a string, e.g. 150.5 becomes "150.5" and 200 becomes "200.0"; it
		// is sent even when it is zero.
		it.putExtra("Amount",Double.toString(RepaymentAmount));
		it.putExtra("PayType",1);
		// The same request code is checked in onActivityResult, so the two numbers must change
		// together.
		startActivityForResult(it, 35002);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 35002 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
