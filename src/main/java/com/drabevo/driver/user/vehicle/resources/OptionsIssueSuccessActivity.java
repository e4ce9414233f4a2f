/*
 * Confirmation screen shown after a vehicle source is posted. The back button and the
 * look-at-goods button both set RESULT_OK and close the screen, the latter after starting
 * GoodsActivity. The share button only shows a toast and keeps the screen open.
 */
package com.drabevo.driver.user.vehicle.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.utils.ToastUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车源成功页面
 *
 */
public class OptionsIssueSuccessActivity  extends BaseActivity{

	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_options_success_activity);	
	}
	@Override
	protected void initViews() {
		title.setText("车源发布");		
	}
	
	@Event(type = View.OnClickListener.class,value={R.id.title_iv_back,R.id.options_success_lookgoods,R.id.options_success_share})
	private void onClick(View v){
		switch(v.getId()){
		case R.id.title_iv_back:
			// The caller receives RESULT_OK whether the user leaves through back or through
			// viewing goods.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.options_success_lookgoods:
			Intent intent=new  Intent(OptionsIssueSuccessActivity.this,GoodsActivity.class);
		    startActivity(intent);
		    setResult(RESULT_OK);
		    finish();
			break;
		case R.id.options_success_share:
			ToastUtil.show(this, "暂未开发", 1);
			break;
		}
	}

}
