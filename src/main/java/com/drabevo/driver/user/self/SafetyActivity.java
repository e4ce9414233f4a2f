/*
 * Account-security menu: each row's click opens a screen or shows a toast. Changing the phone
 * number opens CheckPhoneActivity unless the logged-in role id is 3. Changing the password opens
 * UpdatePasswordActivity, and the back icon closes the screen.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.UpdatePasswordActivity;
import com.drabevo.driver.utils.ToastUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 账户安全
 */

public class SafetyActivity extends BaseActivity{

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;
	
	@ViewInject(R.id.safety_rl_update_phone)
	RelativeLayout phoneRL;
	@ViewInject(R.id.safety_rl_update_password)
	RelativeLayout passwordRL;
	@ViewInject(R.id.safety_rl_record)
	RelativeLayout recordRL;
	@ViewInject(R.id.safety_rl_setting_message)
	RelativeLayout messageRL;
	@ViewInject(R.id.title_iv_setting)
	ImageView settingIV;
	@ViewInject(R.id.title_iv_message)
	ImageView messageIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_safety_activity);
	}

	@Override
	protected void initViews() {
		titleTv.setText("账户安全");
	}
	
	@Event(type=View.OnClickListener.class, value={R.id.safety_rl_record, R.id.safety_rl_update_password, R.id.safety_rl_setting_message, R.id.safety_rl_update_phone, R.id.title_iv_back})
	private void onClick(View v){
		// Both intents are declared before the switch because all cases share one scope.
		Intent updatePhoneIntnet,updatePasswordIntent;
		switch (v.getId()) {
		case R.id.safety_rl_update_phone:  //验证原手机号
			// Reads the role from UserInfo.loginBean, so a logged-in user is required here; role
			// id 3 gets the "no permission" toast and no screen opens.
			if(UserInfo.loginBean.getSource().getRoleId() != 3){
			updatePhoneIntnet = new Intent(this, CheckPhoneActivity.class);
			startActivity(updatePhoneIntnet);
			}else{
				ToastUtil.show(this, "无此权限！", 1);
			}
			
			break;
		case R.id.safety_rl_update_password://修改密码
			updatePasswordIntent = new Intent(this, UpdatePasswordActivity.class);
			startActivity(updatePasswordIntent);
			break;
		case R.id.title_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
