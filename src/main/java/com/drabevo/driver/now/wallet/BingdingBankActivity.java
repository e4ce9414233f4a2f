/*
 * Shows the bank-card binding form. onCreate sets the layout, and initViews hands over to Init,
 * which looks up the seven input views and the bind button, sets the screen title and registers
 * this activity as the button's click listener.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

/**
 * 绑定银行卡界面
 */
public class BingdingBankActivity extends BaseActivity implements View.OnClickListener{
	FontTextView title;
	FontEditText name;	//持卡人姓名
	FontEditText IDcard;	//持卡人身份证
	FontEditText bank;		//开户银行
	FontEditText ofTheBank;		//开户支行
	FontEditText bankNum;	//银行卡号
	FontEditText phone;		//手机号
	FontButton binding;		//绑定按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_bindbankcard_activity);
	}
	@Override
	protected void initViews() {
		//初始化控件操作
		Init();
	}
	/**
	 * Has to run after setContentView, because findViewById only searches the layout set in
	 * onCreate. Each cast assumes the view with that id is of the matching Font type; otherwise a
	 * ClassCastException is thrown here.
	 */
	private void Init() {
		title = (FontTextView) findViewById(R.id.title_tv_title);
		name = (FontEditText) findViewById(R.id.new_wallet_bind_name);
		IDcard = (FontEditText) findViewById(R.id.new_wallet_bind_number);
		bank = (FontEditText) findViewById(R.id.new_wallet_bind_bank);
		ofTheBank = (FontEditText) findViewById(R.id.new_wallet_bind_opening);
		bankNum = (FontEditText) findViewById(R.id.new_wallet_bind_cardnum);
		phone = (FontEditText) findViewById(R.id.new_wallet_bind_phone);
		binding = (FontButton) findViewById(R.id.new_wallet_bind_binding);
		title.setText("绑定银行卡");
		// With this activity as the listener, onClick receives the tap and dispatches on the view
		// id.
		binding.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_wallet_bind_binding:		//绑定银行卡
			
			break;

		default:
			break;
		}
	}
}
