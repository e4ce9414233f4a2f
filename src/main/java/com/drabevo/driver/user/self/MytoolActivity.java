/*
 * Shows the toolbox screen: the title is set and the grid is filled by a MyToolAdatper built with
 * this activity as its context.
 */
package com.drabevo.driver.user.self;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.MyToolAdatper;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 万能工具箱
 *
 */

public class MytoolActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@ViewInject(R.id.driver_mytool_grid)
	GridView toolGrid;
	
	MyToolAdatper adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_mytool_activity);
	}

	@Override
	protected void initViews() {
		title.setText("万能工具箱");
		// The adapter is created with only the context, so the tool entries come from the adapter
		// itself, not from this activity.
		adapter = new MyToolAdatper(this);
		toolGrid.setAdapter(adapter);
		
		toolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
	}
	

}
