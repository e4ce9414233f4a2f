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

/**
 * 修改支付密码：the old payment password, then the new one twice, sent MD5-hashed to
 * ModifyPayPassword.
 */
public class ModifyPaymentPassActivity extends BaseActivity implements Interface.OnKeyboardListener
{
	Keyboard keyboard;
	PasswordInputBox pass;
	FontTextView title;
	FontTextView hint;
	LinearLayout inputLayout;
	LinearLayout back;

	int flag; // 输入步骤：0 原支付密码，1 新支付密码，2 重复新支付密码
	String Oldpassword = "";
	String Paypassword = "";
	String Conpassword = "";
	String[] hints = {"请输入原支付密码", "请设置新的支付密码", "请再次输入新的支付密码"};
	MyDialog dialog;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.modify_paymentpass_activity) ;
	}

	@Override
	protected void initViews()
	{
		inputLayout = (LinearLayout) findViewById(R.id.modify_paymentpass_main);
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		title = (FontTextView) findViewById(R.id.title_tv_title);
		hint = (FontTextView) findViewById(R.id.modify_paymentpass_hint);
		pass = (PasswordInputBox) findViewById(R.id.modify_paymentpass);

		keyboard = new Keyboard(this, this);

		title.setText("修改支付密码");
		setStep(0);

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBack();
			}
		});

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
					keyboard = new Keyboard(ModifyPaymentPassActivity.this, ModifyPaymentPassActivity.this);
				}
				if ( keyboard.isShowing() ) {
					keyboard.dismiss();
				} else {
					keyboard.showAtLocation(inputLayout, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	private void setStep( int step ) {
		flag = step;
		pass.clear();
		hint.setText(hints[step]);
	}

	private void submitPayPassword() {

		if (!Paypassword.equals(Conpassword)) {  //两次输入的支付密码要一致
			ToastUtil.show(this, "两次输入的支付密码不一致！", 1);
			setStep(1);
		} else {
			pb.onOff();
			Map<String,Object> map = new HashMap<>();
			map.put("OldPayPassword", Md5.getMD5(Oldpassword));
			map.put("PayPassword", Md5.getMD5(Paypassword));
			map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
			map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
			XUtilHttp.Post(UrlConstant.ModifyPayPassword,map,new MyCallBack<BaseModel>()
			{
				@Override
				public void onSuccess( BaseModel arg0 )
				{
					super.onSuccess(arg0);

					pb.onOff();
					if ( arg0.getCode() == 4000 ) {
						SuccessHint();
					} else {
						// e.g. a wrong old password: start over from the old one.
						ToastUtil.show(ModifyPaymentPassActivity.this, arg0.getResultMessage(), 1);
						setStep(0);
					}
				}

				@Override
				public void onError( Throwable ex, boolean isOnCallback )
				{
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
		}
	}

	private void SuccessHint() {
		dialog = new MyDialog(this);
		dialog.setTitle("恭喜您");
		dialog.setInfo("修改成功，请使用新密码支付");
		dialog.setYes("确定");
		dialog.setNoCancel();
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener()
		{
			@Override
			public void onYesButtonClick( MyDialog dialog )
			{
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
		// 9 is the blank key and 11 the backspace.
		if ( position != 9 && position != 11 ) {
			pass.input(key);
		} else if ( position == 11 ) {
			pass.backspace();
		}
		if ( pass.getLocation() == 6 ) {
			switch ( flag )
			{
				case 0:
					Oldpassword = pass.getPassword();
					setStep(1);
					break;
				case 1:
					Paypassword = pass.getPassword();
					setStep(2);
					break;
				case 2:
					Conpassword = pass.getPassword();
					submitPayPassword();
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) {

		boolean result;
		if (KeyEvent.KEYCODE_BACK == keyCode){
			if(keyboard !=null && keyboard.isShowing()){
				keyboard.closePopupWindow();
				keyboard = null;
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

	@Override
	protected void onDestroy() {
		if ( keyboard != null && keyboard.isShowing() ) {
			keyboard.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Back steps to the previous password; on the first one it leaves.
	 */
	private void onBack() {
		if ( flag > 0 ) {
			setStep(flag - 1);
		} else {
			finish();
		}
	}
}
