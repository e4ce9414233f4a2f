/*
 * Confirmation screen shown after a vehicle is created. It offers adding another vehicle, opening
 * GoodsActivity or going back, and each choice finishes this screen so it does not stay on the
 * back stack.
 */
package com.drabevo.driver.user.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.goods.resources.GoodsActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的车辆提交成功
 */
public class AddVehicleSuccessActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_mycar_alreadysubmit_activity);
	}

	@Override
	protected void initViews() {
		title.setText("车辆已提交");
	}
	
	/**
	 * Both navigation buttons start the next screen before finishing, so the new screen takes this
	 * one's place; continuing opens a fresh AddVehicleActivity with an empty form.
	 */
	@Event(type = View.OnClickListener.class,value = { R.id.addcar_success_goon, R.id.addcar_success_lookgoods,R.id.title_iv_back})
	private void onClick(View view) {
		switch (view.getId()) {
		//继续添加
		case R.id.addcar_success_goon:
			Intent add = new Intent(this,AddVehicleActivity.class);
			startActivity(add);
			finish();
			break;
		//查看货源
		case R.id.addcar_success_lookgoods:
			Intent goods =new  Intent(this,GoodsActivity.class);
			startActivity(goods);
			finish();
			break;
		case R.id.title_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
