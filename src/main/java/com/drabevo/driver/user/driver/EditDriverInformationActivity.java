/*
 * Lets the user edit or delete one driver whose id, name and phone arrive as intent extras.
 * initViews fills the form through initData; the complete button validates name, phone and captcha
 * and posts them with the driver id and the credentials held in UserInfo.loginBean. The title-bar
 * control opens a confirmation popup whose confirm button posts a delete request. The captcha
 * button requests an SMS code and, once the server accepts, starts a countdown on that button. The
 * edit and delete flags set by the request callbacks are placed in the result intent by the
 * overridden finish, so every exit reports them to the caller.
 */
package com.drabevo.driver.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CreateDriverBean;
import com.drabevo.driver.bean.DeleteDriverBean;
import com.drabevo.driver.bean.DriverListBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EditDriverInformationActivity extends BaseActivity{

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;//title
	@ViewInject(R.id.title_tv_ctrl)
	FontTextView deleteTV;//删除
	
	@ViewInject(R.id.update_driver_et_name)
	FontEditText nameET;//司机姓名
	@ViewInject(R.id.update_driver_et_phone)
	FontEditText phoneET;//手机号码
	@ViewInject(R.id.update_driver_et_captcha)
	FontEditText captchaET;//验证码
	@ViewInject(R.id.update_driver_tv_getcaptcha)
	FontTextView getCaptchaTV;//获取验证码
	@ViewInject(R.id.update_driver_btn_complete)
	FontButton deleteBTN;//完成
	
	/**
	 * Built in initData from intent extras; only the id, name and phone are filled, and the id is
	 * -1 when the caller passes no driverId extra.
	 */
	DriverListBean.Driver driver ;
	
	/**
	 * Created lazily on the first tap of the delete control and reused on later taps; deleteDriver
	 * closes it on success, which works because only the popup's confirm button starts a delete
	 * request.
	 */
	MyPopupWindow popupWindow;
	FontTextView sureTV,cancelTV;
	/**
	 * Request code for the success screen, matched in onActivityResult.
	 */
	private final int UPDATEDRIVERINFOSUCCESS = 1062;
	
	/**
	 * Set to true by a successful update; delete is set by a successful delete. finish puts both
	 * into the result intent, so both stay false when the user leaves without a successful
	 * request.
	 */
	boolean edit;
	boolean delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_update_driver_information_activity);
	}

	@Override
	protected void initViews() {
		titleTV.setText("编辑司机信息");
		deleteTV.setVisibility(View.VISIBLE);
		deleteTV.setText("删除");
		
		// Must run before the two setText calls, because driver stays null until initData builds
		// it.
		initData();
		nameET.setText(driver.getDriverName());
		phoneET.setText(driver.getPhone());
	}
	
	public void initData(){
		driver = new DriverListBean().new Driver();
		Intent intent = getIntent();
		driver.setDriverId(intent.getIntExtra("driverId", -1));
		driver.setDriverName(intent.getStringExtra("driverName"));
		driver.setPhone(intent.getStringExtra("driverPhone"));
	}
	
	/**
	 * Checks run in this order: name, phone, captcha, phone length, phone pattern. The first
	 * failure shows its own toast and no request is sent. For example, an empty captcha with a
	 * 10-digit phone reports the missing captcha, not the phone format.
	 */
	public void updateDriverInfo(){
		Map<String, Object> map = new HashMap<String, Object>();
		String driverName = nameET.getText().toString();
		String driverPhone = phoneET.getText().toString();
		String captcha = captchaET.getText().toString();
		if(driverName != null && !driverName.equals("")){
			if(driverPhone != null && !driverPhone.equals("")){
				if(captcha != null && !captcha.equals("")){
					// Length is tested before IsMobileNo, so a 12-digit entry fails here and the
					// pattern check only ever sees 11-character strings.
					if(driverPhone.length() != 11){
						Toast.makeText(getBaseContext(), "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
					}else{
						//验证手机号码是否正确
						if(!IsMobileNo.isMobileNum(driverPhone)){
							Toast.makeText(getBaseContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
						}else{
							String userId = UserInfo.loginBean.getSource().getUserId();
							String accessToken = UserInfo.loginBean.getSource().getAccessToken();
							map.put("CustomerId", userId);
							map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
							map.put("DriverPhone", driverPhone);
							map.put("DriverName",driverName);
							map.put("Captcha", captcha);
							map.put("DriverId", driver.getDriverId());
							map.put("AuthenticationCustomerId", userId);
							// pb.onOff is called here and once more in each callback, so every
							// request path calls it twice.
							pb.onOff();
							XUtilHttp.Post(UrlConstant.CreateDriver, map, new MyCallBack<CreateDriverBean>(){

								@Override
								public void onSuccess(CreateDriverBean result) {
									super.onSuccess(result);
									pb.onOff();
									// Code 4000 is the only result treated as success; any other
									// code only shows the server message and leaves edit false.
									if(result.getCode() == 4000){
										edit = true;
										
										Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(EditDriverInformationActivity.this,UpdateDriverInfoSuccessActivity.class);
										// The success screen is started and this activity finishes
										// at once, so finish reports edit as true to the caller.
										startActivityForResult(intent,UPDATEDRIVERINFOSUCCESS);
										finish();
									}else{
										Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									super.onError(ex, isOnCallback);
									pb.onOff();
									Toast.makeText(getBaseContext(), "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}else{
					Toast.makeText(getBaseContext(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getBaseContext(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getBaseContext(), "司机姓名不能为空！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends only the driver id and the credentials. On code 4000 it closes the popup, sets delete
	 * and finishes, so the caller receives delete as true. On any other code the message is shown
	 * and the popup stays open.
	 */
	public void deleteDriver(){
		Map<String, Object> map = new HashMap<String, Object>();
		String userId = UserInfo.loginBean.getSource().getUserId();
		map.put("CustomerId", userId);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", userId);
		map.put("DriverId", driver.getDriverId());
		XUtilHttp.Post(UrlConstant.DeleteDriver, map, new MyCallBack<DeleteDriverBean>(){

			@Override
			public void onSuccess(DeleteDriverBean result) {
				super.onSuccess(result);
				Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				if(result.getCode() == 4000){
					popupWindow.closePopupWindow();
					
					delete = true;
					setResult(RESULT_OK);
					finish();
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}
	
	/**
	 * Only the phone field's length is checked here, not IsMobileNo, so any 11-character entry
	 * sends a request; the countdown starts only after the server answers with code 4000.
	 */
	public void getCaptcha(){
		if(phoneET.getText().toString().length() != 11){
			Toast.makeText(getBaseContext(), "手机号码格式不正确！", Toast.LENGTH_LONG).show();
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			String userId = UserInfo.loginBean.getSource().getUserId();
			int roleId = UserInfo.loginBean.getSource().getRoleId();
			map.put("AuthenticationCustomerId", userId);
			map.put("MobileNo", phoneET.getText().toString());
			map.put("RoleId", roleId);
			map.put("SceneCategory",8);
			map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
			XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>(){

				@Override
				public void onSuccess(SMSVerifyCodeBean result) {
					super.onSuccess(result);
					if(result.getCode() == 4000){
						// 60*1000 ms in total with 1000 ms ticks gives a 60-second countdown tied
						// to the captcha text view.
						TimeCountUtil tcu = new TimeCountUtil(EditDriverInformationActivity.this, 60*1000, 1000, getCaptchaTV);
						tcu.start();
					}else{
						Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}
				
			});
		}
	}
	
	/**
	 * Inflates the confirmation layout and wires its two buttons: confirm calls deleteDriver,
	 * while cancel only closes the popup.
	 */
	public void initPopupWindow(){
		popupWindow = new MyPopupWindow(this, R.layout.driver_driver_popupwindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sureTV = (FontTextView)popupWindow.getView().findViewById(R.id.delete_driver_popupwindow_tv_sure);
		cancelTV = (FontTextView)popupWindow.getView().findViewById(R.id.delete_driver_popupwindow_tv_cancel);
		sureTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				deleteDriver();
			}
			
		});
		cancelTV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popupWindow.closePopupWindow();
			}
			
		});
	}
	
	@Event(type=View.OnClickListener.class,value={R.id.title_iv_back,R.id.update_driver_tv_getcaptcha,R.id.update_driver_btn_complete,R.id.title_tv_ctrl})
	private void onClick(View v){
		switch(v.getId()){
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_tv_ctrl://删除
			// The first tap builds the popup and later taps reuse the same instance; both branches
			// anchor it at the bottom of the complete button.
			if(popupWindow == null){
				initPopupWindow();
				popupWindow.showInWindow(deleteBTN, Gravity.BOTTOM, 0, 0);
			}else{
				popupWindow.showInWindow(deleteBTN, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.update_driver_tv_getcaptcha://获取验证码
			getCaptcha();
			break;
		case R.id.update_driver_btn_complete://完成
			updateDriverInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case UPDATEDRIVERINFOSUCCESS:
			Intent intent = new Intent();
			intent.putExtra("success", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Runs on every exit path, including back and both request callbacks. Its setResult is the
	 * last one made, so the caller always gets RESULT_OK with the edit and delete extras. This
	 * replaces any result set earlier in deleteDriver or onActivityResult.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("edit", edit);
		intent.putExtra("delete", delete);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	
}
