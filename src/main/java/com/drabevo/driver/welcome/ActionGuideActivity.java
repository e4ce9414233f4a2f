/*
 * Shows a click-through guide of five full-screen images on one ImageView, then leaves for
 * password login. The position lives in index, which starts at the first image when the views are
 * set up and moves forward one per tap; there is no way back. When the last image is tapped, a
 * done flag is written to the "BASE" preference file before login opens. That file and key are
 * separate from the "first_pref" flag StartActivity uses to decide whether to show this screen.
 */
package com.drabevo.driver.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.LoginByPasswordActivity;

public class ActionGuideActivity extends BaseActivity implements View.OnClickListener {

	private final String PREFERENCE_GUIDED = "BASE";// 缓存文件的索引以备查询
	private final String GUIDE = "action_guide";// 缓存文件参数的索引以备查询

	ImageView guideIV;
	/**
	 * The order here is the display order; the guide's length follows from this array's length.
	 */
	int[] guideId = new int[] {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4, R.drawable.yindao5};
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_guide);
	}

	@Override
	protected void initViews() {
		guideIV = (ImageView) findViewById(R.id.action_guide_iv);
		guideIV.setBackgroundResource(guideId[index]);
		guideIV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		// With five images, taps at index 0 to 3 move the index to 1 through 4. The tap at index
		// 4, which equals length - 1, takes the else branch.
		if (index < guideId.length - 1) {
			index++;
			guideIV.setBackgroundResource(guideId[index]);
		} else {
			// Past the last image: password login, as StartActivity does without a saved login.
			saveGuide();
			startActivity(new Intent(this, LoginByPasswordActivity.class));
			finish();
		}

	}

	public void saveGuide() {
		// Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the flag is stored before
		// finish() runs.
		SharedPreferences settings = getSharedPreferences(PREFERENCE_GUIDED, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(GUIDE, true);
		editor.commit();
	}

	/**
	 * Returns false until saveGuide has run once.
	 */
	public boolean isGuided() {
		SharedPreferences settings = getSharedPreferences(PREFERENCE_GUIDED, 0);
		return settings.getBoolean(GUIDE, false);
	}

}
