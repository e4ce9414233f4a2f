/*
 * Shows a fixed success screen titled 充值成功 whose back arrow and confirm button both just finish
 * the activity.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值成功界面
 */
public class AddCardSuccessActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.card_success_tv_money)
	FontTextView moneyTV;
	@ViewInject(R.id.card_success_tv_card)
	FontTextView cardTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_add_card_success_activity);
	}

	@Override
	protected void initViews() {
		titleTV.setText("充值成功");
	}

	/**
	 * xUtils binds this private method as the click listener for both ids listed in the
	 * annotation.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.card_success_btn_sure })
	private void onClick(View v) {
		// Both the back arrow and card_success_btn_sure close the screen.
		switch (v.getId()) {
		case R.id.title_iv_back:
		case R.id.card_success_btn_sure:
			finish();
			break;
		}
	}
}
