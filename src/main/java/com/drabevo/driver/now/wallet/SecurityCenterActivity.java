/*
 * Security-center screen whose first button either sets up or changes the payment password,
 * depending on DataConstant.isSavePay. onResume passes that flag to set each time the screen
 * becomes visible, so returning from the setup screen refreshes the label, icon and target intent.
 * The click handler then launches whichever intent set stored. The reset button always opens
 * VerifyphoneActivity and is visible only when a payment password already exists.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.view.RippleViewButton;

public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {
	Intent intent;
	ImageView back,label;
	RippleViewButton setOrmodify,reset;
	int safety;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.owner_now_wallet_safe_activity) ;
	}

	@Override
	protected void initViews()
	{
		safety  = getIntent().getIntExtra("safety",-1);
		
		back = (ImageView) findViewById(R.id.now_wallet_safety_back);
		label = (ImageView) findViewById(R.id.now_wallet_safety_label);
		setOrmodify = (RippleViewButton) findViewById(R.id.now_wallet_safety_modify_pass);
		reset = (RippleViewButton) findViewById(R.id.now_wallet_safety_reset_pass);
		
		back.setOnClickListener(this);
		setOrmodify.setOnClickListener(this);
		reset.setOnClickListener(this);
	}

	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
		case R.id.now_wallet_safety_back:
			finish();
			break;
		case R.id.now_wallet_safety_modify_pass:
			// intent stays null until the first onResume has run set.
			if ( intent != null ) {
				startActivity(intent);
			}		
			break;
		case R.id.now_wallet_safety_reset_pass:
			Intent reset = new Intent(this, VerifyphoneActivity.class);
			startActivity(reset);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		set(DataConstant.isSavePay);
	}
	
	
	@Override  
    protected void onDestroy() {  
		super.onDestroy();  

    }  
	
	private void set( boolean set ) {	

		// When true, the button leads to the modify screen and reset is visible; when false, it
		// leads to the setup screen and reset is hidden but still keeps its layout space.
		if ( set ) {
			intent = new Intent(this, ModifyPaymentPassActivity.class);
			setOrmodify.setText("修改支付密码");
			reset.setVisibility(View.VISIBLE);
			label.setBackgroundResource(R.drawable.aqzx_ysz);
		} else {
			intent = new Intent(this, EnableSecurityCenterActivity.class);
			setOrmodify.setText("设置支付密码");
			reset.setVisibility(View.INVISIBLE);
			label.setBackgroundResource(R.drawable.aqzx_wsz);
		}
	}
	
	@Override
	public void finish() {
		// Every exit through finish, including the back icon, reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

}
