/*
 * Base xUtils callback for requests whose reply parses to a BaseModel, so every successful reply
 * passes a status-code check before a subclass handles it. Code 7000 sends the user to a
 * verification screen chosen by role id. Code 4000 copies a non-empty token from the reply into
 * the shared login bean. The error, cancel and finish hooks are empty, and a subclass that
 * overrides onSuccess must call super.onSuccess to keep the check, as CallServiceTool does.
 */
package com.drabevo.driver.port;

import android.content.Intent;
import android.widget.Toast;

import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.jpush.JPushManager;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity;
import com.drabevo.driver.user.authentication.PersonAuthenticationActivity;
import com.drabevo.driver.user.self.SettingActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;

import org.xutils.common.Callback;

public class MyCallBack<ResultType extends BaseModel> implements Callback.CommonCallback<ResultType> {
	SettingActivity setting = new SettingActivity();
	@Override
	public void onCancelled(Callback.CancelledException arg0) {
		
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		
	}

	@Override
	public void onFinished() {
		
	}

	@Override
	public void onSuccess(ResultType result) {
		checkAccessToken(result);
	}

	private void checkAccessToken(BaseModel baseModel){
		if (baseModel.getCode()==7000) {
			toAuthentication();
		}else if (baseModel.getCode()==4000) {//刷新AccessToken
			String newAccessToken = baseModel.getAccessToken();
			// Both guards prevent a null dereference and keep an empty token from replacing the
			// stored one.
			if (UserInfo.loginBean != null&&newAccessToken!=null && !"".equals(newAccessToken)) {
				UserInfo.loginBean.getSource().setAccessToken(newAccessToken);
			}
		}
	}

	public void localLogout(){

		Toast.makeText(BaseApplication.getInstance(), "你的账户已经在其它设备登录，请重新登录", Toast.LENGTH_SHORT).show();
		UserInfo.loginBean = null;
		PreferencesUtils.remove(BaseApplication.getInstance(), "login");
		setting.logout = true;

		Intent intent=new Intent(BaseApplication.getInstance(),LoginByPasswordActivity.class);
		// NEW_TASK is needed because the activity is started through the application context.
		// CLEAR_TASK removes earlier activities, so Back cannot return to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		JPushManager.stopJPush(BaseActivity.getInstance().getApplicationContext());
		BaseApplication.getInstance().startActivity(intent);
	}


	/**
	 * 去认证
	 */
	public void toAuthentication() {
		Intent intent = null;
		// Reads loginBean directly, so it must be set before a 7000 reply arrives.
		int roleId = UserInfo.loginBean.getSource().getRoleId();
		int certification = DataConstant.Certification;
		if (roleId==2) {
			if (certification == 0) {
				// 未认证
				intent = new Intent(BaseActivity.getInstance(),
						PersonAuthenticationActivity.class);
			}
		}	else if (roleId==8) {
			if (certification == 0) {
				// 未认证
				intent = new Intent(BaseActivity.getInstance(),
						EnterprisePersonAuthenticationActivity.class);
			}
		}	else if (roleId==3) {
			ToastUtil.show(BaseActivity.getInstance(), "无权限！", 1);
		}
		// An intent exists only for role 2 or 8 with certification 0. The current activity then
		// finishes, so the verification screen replaces it.
		if(certification != 3&&intent!=null){
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			BaseActivity.getInstance().startActivity(intent);
			BaseActivity.getInstance().finish();
		}
	}

}
