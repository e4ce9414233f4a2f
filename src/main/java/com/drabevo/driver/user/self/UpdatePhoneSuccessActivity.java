/*
 * Confirms a phone-number change. Back just closes the screen, while OK starts the password login
 * screen on a fresh task and closes this one.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.LoginByPasswordActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号码成功
 */

public class UpdatePhoneSuccessActivity extends BaseActivity{

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;
	@ViewInject(R.id.update_phone_success_btn_ok)
	FontButton okBTN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_update_phone_success);
		// The title is set in onCreate right after the layout, since initViews here is empty.
		titleTv.setText("修改手机号");
	}

	@Override
	protected void initViews() {}
	
	@Event(type=View.OnClickListener.class , value={R.id.title_iv_back, R.id.update_phone_success_btn_ok})
	private void onClick(View v){
		Intent login;
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.update_phone_success_btn_ok: //重新登录
			login = new Intent(this, LoginByPasswordActivity.class);
			// Clearing the task removes the screens of the old session from the back stack.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Passes flag 1011 to the login screen, which reads it from the intent.
			login.putExtra("flag", 1011);
			startActivity(login);
			finish();
			break;
		default:
			break;
		}
	}
}
