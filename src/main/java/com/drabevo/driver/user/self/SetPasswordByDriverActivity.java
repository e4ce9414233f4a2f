/*
 * Lets a password be set for the customer whose id arrives in the "CustomerId" intent extra. On
 * confirm, both fields must be 6 to 16 characters long and equal. The new password is then posted
 * to the SetPassword endpoint together with the logged-in user's id and access token. A result
 * code of 4000 opens MainActivity and closes this screen. Any other code shows the server message
 * and stays. Back always leads to the password-login screen.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SetPasswordByDriverActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView title;
    /**
     * CustomerId is read from the launching intent in initViews; when it is null, tapping OK does
     * nothing.
     */
    private String CustomerId,Password,ConfirmPassword;
    @ViewInject(R.id.setpass_et_password)
    FontEditText setpass;
    @ViewInject(R.id.setpass_et_password_again)
    FontEditText setpassAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_self_setpassword);
	}

	@Override
	protected void initViews() {
		title.setText("设置密码");
		CustomerId=getIntent().getStringExtra("CustomerId");
	}
	@Event(type=View.OnClickListener.class,value={R.id.setpass_ok})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.setpass_ok:
			if(CustomerId != null){
				upPass();
			}
			break;
		}
	}
  
	private void upPass(){
		Password=setpass.getText().toString();
		ConfirmPassword=setpassAgain.getText().toString();
		// Both fields are checked for length before they are compared: "abc12" (5 chars) fails at
		// once, while "abc123" and "abc124" pass the length check and then fail the equality
		// check.
		if(Password.length()>=6 && Password.length()<=16 && ConfirmPassword.length()>=6 && ConfirmPassword.length()<=16){
			if(!Password.equals(ConfirmPassword)){
				ToastUtil.show(this, "两次密码不一致，请重新输入！", 1);
			}else{
				// pb.onOff() toggles the progress indicator; it is called once here and once in
				// onSuccess or onError.
				pb.onOff();
			Map<String, Object>map=new HashMap<>();
			map.put("CustomerId", CustomerId);
			map.put("Password", Password);
			map.put("ConfirmPassword", ConfirmPassword);
			// AuthenticationCustomerId and AccessToken identify the logged-in user making the
			// request, which can differ from the CustomerId whose password is set.
			map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
			XUtilHttp.Post(UrlConstant.SetPassword, map, new MyCallBack<BaseModel>(){
				@Override
				public void onSuccess(BaseModel result) {
					super.onSuccess(result);
					pb.onOff();
					ToastUtil.show(SetPasswordByDriverActivity.this, result.getResultMessage(), 1);
					// The server message is shown for every response, but only code 4000 moves on
					// to MainActivity.
					if(result.getCode() == 4000){
						Intent intent=new Intent(SetPasswordByDriverActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					// On a failed request the progress indicator is switched back off, with no
					// toast.
					pb.onOff();
				}
			});
			}
		}else{
			ToastUtil.show(this, "密码为6~16位，请重新输入！", 1);
		}
	}
	/**
	 * super.onBackPressed runs first, then the login screen is started and this activity finished.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent=new Intent(SetPasswordByDriverActivity.this,LoginByPasswordActivity.class);
		startActivity(intent);
		finish();
	}
}
