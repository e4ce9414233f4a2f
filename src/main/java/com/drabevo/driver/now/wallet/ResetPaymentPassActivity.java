/*
 * Resets the payment password through a two-stage entry on a custom keypad, then posts the new
 * password to the server. The keypad reports each key to OnItemClickListener, which fills the
 * PasswordInputBox; the flag field decides whether six digits are kept as the first entry or as
 * the confirmation. When both entries match, submitPayPassword sends the MD5 hash with the
 * VerifyCode from the intent and the logged-in user's id and token, and a success dialog returns
 * RESULT_OK. Back navigation steps from the confirmation stage to the first stage before leaving.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.activity.Keyboard;
import com.drabevo.driver.utils.Md5;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.PasswordInputBox;

import java.util.HashMap;
import java.util.Map;

public class ResetPaymentPassActivity extends BaseActivity implements Interface.OnKeyboardListener
{
	Keyboard keyboard;
	PasswordInputBox pass;
	FontTextView title;
	FontTextView[] label, hint;
	LinearLayout inputLayout;
	LinearLayout back;

	String VerifyCode;
	int flag; // 判断输入次数  0或1，0是第一次输入密码，1是重复输入密码
	/**
	 * Paypassword holds the first six-digit entry and Conpassword the repeat; both start empty, so
	 * the comparison in submitPayPassword never sees null.
	 */
	String Paypassword = "";
	String Conpassword = "";
	String PayPassword;
	MyDialog dialog;
	View view;
	

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.owner_now_wallet_reset_paymentpass) ;
	}
	
	@Override
	protected void initViews()
	{
		// VerifyCode comes from the launching screen and is forwarded unchanged in the reset
		// request; it is null if the extra is absent.
		VerifyCode = getIntent().getStringExtra("VerifyCode");
		inputLayout = (LinearLayout) findViewById(R.id.owner_now_wallet_pass_inputbox_main);
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		title = (FontTextView) findViewById(R.id.title_tv_title);	
		view = (View) findViewById(R.id.reset_paymentpass_view);
		label = new FontTextView[2];
		label[0] = (FontTextView) findViewById(R.id.reset_paymentpass_label);
		label[1] = (FontTextView) findViewById(R.id.reset_paymentpass_label_repeat);
		hint = new FontTextView[2];
		hint[0] = (FontTextView) findViewById(R.id.reset_paymentpass_hint);
		hint[1] = (FontTextView) findViewById(R.id.reset_paymentpass_hint_repeat);
		pass = (PasswordInputBox) findViewById(R.id.reset_paymentpass);
		flag = 0;

		keyboard = new Keyboard(this,this);
		
		title.setText("重置支付密码");
		
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBack();
			}
		});
		
		// The keypad opens by itself half a second after setup, anchored at the bottom of the
		// input layout.
		new Handler().postDelayed(new Runnable() {
			      public void run() {  
			    	keyboard.showAtLocation(inputLayout, Gravity.BOTTOM, 0, 0);
			     }
		}, 500); 
		
		pass.setOnMainClickListener(new PasswordInputBox.OnMainClickListener(){
			@Override
			public void OnMainClickListener(View v) {
				// the keyboard is released when closed with the back key
				if ( keyboard == null ) {
					keyboard = new Keyboard(ResetPaymentPassActivity.this, ResetPaymentPassActivity.this);
				}
				// Tapping the box toggles the keypad between shown and hidden.
				if ( keyboard.isShowing() ) {
					keyboard.dismiss();
				} else {
					keyboard.showAtLocation(inputLayout, Gravity.BOTTOM, 0, 0); 
				}		
		 	}				
		});
		

	}
	private void submitPayPassword() {
		
		if (!Paypassword.equals(Conpassword)) {  //两次输入的支付密码要一致
			ToastUtil.show(this, "两次输入的支付密码不一致！", 1);
		} else {
			// pb.onOff() is called once before posting and once more in whichever callback runs,
			// success or error.
			pb.onOff();
			PayPassword = Paypassword;
			Map<String,Object> map = new HashMap<>();
			map.put("VerifyCode", VerifyCode);
			// Only the MD5 hash of the password goes into the request, never the plain digits.
			map.put("PayPassword", Md5.getMD5(PayPassword));			
			map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
			XUtilHttp.Post(UrlConstant.SetPaymentPassword,map,new MyCallBack<BaseModel>()
			{
				@Override
				public void onSuccess( BaseModel arg0 )
				{
					super.onSuccess(arg0);
					
					pb.onOff();
					// Result code 4000 is treated as success; any other code shows the server's
					// message as a toast.
					if ( arg0.getCode() == 4000 ) {
						SuccessHint();
					} else {
						ToastUtil.show(ResetPaymentPassActivity.this, arg0.getResultMessage(), 1);
					}		
				}			

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
		}
	}
	
	
	private void SuccessHint() {
		dialog = new MyDialog(this);
		dialog.setTitle("恭喜您");
		dialog.setInfo("重置成功，请使用新密码支付");
		dialog.setYes("确定")	;
		dialog.setNoCancel();
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener()
		{
			@Override
			public void onYesButtonClick( MyDialog dialog )
			{
				// RESULT_OK tells the caller the reset completed; the activity finishes before the
				// dialog is dismissed.
				ResetPaymentPassActivity.this.setResult(RESULT_OK);
				finish();
				dialog.dismiss();
			}
			
			@Override
			public void onNoButtonClick( MyDialog dialog )
			{				
			
			}
		});
		dialog.show();
	}
	

	@Override
	public void OnItemClickListener( int position, String key )
	{
		// Both stages treat keys the same way: position 11 deletes the last digit, position 9 is
		// ignored, and every other position appends its key.
		switch ( flag )
		{
			case 0:
				if ( position != 9 && position != 11 ) {
					pass.input(key);
				} else if ( position == 11 ) {
					pass.backspace();
				}
				// Six digits complete the first entry: it is saved, the box is cleared, and the
				// step markers and colors switch to the confirmation stage.
				if ( pass.getLocation() == 6) {
					Paypassword = pass.getPassword();
					flag = 1;
					pass.clear();
					label[0].setBackgroundResource(R.drawable.shape_gray_circle);
					label[1].setBackgroundResource(R.drawable.shape_blue_circle);
					hint[0].setTextColor(getResources().getColor(R.color.FoxproAssistGray));
					hint[1].setTextColor(getResources().getColor(R.color.MainBlue));	
					view.setBackgroundColor(getResources().getColor(R.color.FourAssistGray));
				}
				break;
			case 1:
				if ( position != 9 && position != 11 ) {
					pass.input(key);
				} else if ( position == 11 ) {
					pass.backspace();
				}
				// Six digits in the confirmation stage trigger submission, which first compares
				// both entries.
				if ( pass.getLocation() == 6) {
					Conpassword = pass.getPassword();
					submitPayPassword();
				}
				break;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event ) {  
          
        boolean result;  
        if (KeyEvent.KEYCODE_BACK == keyCode){
        	// A visible keypad is closed and dropped first; the box's click listener recreates it
        	// on the next tap.
        	if(keyboard !=null && keyboard.isShowing()){
        		keyboard.closePopupWindow();
        		keyboard = null;
        		// Both back cases return false, so super.onKeyDown never receives the back key
        		// from here.
        		result = false;
        	}else{
        		onBack();
            	result = false;	
        	}
        }else{  
            result = super.onKeyDown(keyCode, event);  
        }  
          
        return result;  
    } 
	
	private void onBack() {
		// From the confirmation stage, back clears the box and restores the first-stage colors
		// instead of leaving; flag goes from 1 to 0, and a second back then finishes.
		if ( flag == 1 ) {
			pass.clear();
			label[1].setBackgroundResource(R.drawable.shape_gray_circle);
			label[0].setBackgroundResource(R.drawable.shape_blue_circle);
			hint[1].setTextColor(getResources().getColor(R.color.FoxproAssistGray));
			hint[0].setTextColor(getResources().getColor(R.color.MainBlue));
			view.setBackgroundColor(getResources().getColor(R.color.MainBlue));
			flag = 0;
		} else if ( flag == 0 ) {
			finish();
		}
	}
}
