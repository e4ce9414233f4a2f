/*
 * Success screen shown after a driver edit. It reuses the add-driver success layout, swaps in the
 * edit icon and shows the update button row in place of the add row. Each of its three buttons
 * closes it, and finish always reports RESULT_OK.
 */
package com.drabevo.driver.user.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class UpdateDriverInfoSuccessActivity extends BaseActivity{

	@ViewInject(R.id.add_driver_iv_tag)
	ImageView tagIV;//标识
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_driver_add_success_activity);
	}

	@Override
	protected void initViews() {
		tagIV.setBackgroundResource(R.drawable.edit_driver_success);
		findViewById(R.id.add_driver_success_layout_buttons).setVisibility(View.GONE);
		findViewById(R.id.update_driver_success_layout_buttons).setVisibility(View.VISIBLE);
	}
	
	@Event(type=View.OnClickListener.class,value={R.id.title_iv_back,R.id.update_driver_success_btn_complete,R.id.update_driver_success_btn_determine})
	private void onClick(View v){
		switch(v.getId()){
		case R.id.title_iv_back:
		case R.id.update_driver_success_btn_complete:
		case R.id.update_driver_success_btn_determine:
			finish();
			break;

		}
	}
	
	@Override
	public void finish() {
		// Set inside finish rather than in the click handler, so every path that calls finish
		// returns RESULT_OK, not only the three buttons.
		setResult(RESULT_OK);
		super.finish();
	}

}
