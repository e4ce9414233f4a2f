/*
 * Shows the user's insurance policies in six swipeable tabs: a ViewPager whose adapter serves six
 * fragments in a fixed order, with a PagerSlidingTabStrip bound to it as the tab row. Each
 * fragment gets the application, this activity and its status label, while the tab titles come
 * from the insurance_labels string array.
 */
package com.drabevo.driver.now.insurance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线投保-我的保险
 */
public class MyInsuranceActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout back;
	FontTextView title;
	MyInsurance_AllFragment allFragment;
	MyInsurance_InEffectFragment InEffectFragment;
	MyInsurance_InReviewFragment InReviewFragment;
	MyInsurance_InEffectiveFragment InEffectiveFragment;
	MyInsurance_ClaimsFragment claimsFragment;
	MyInsurance_ClaimCompletionFragment CompletionFragment;
	/**
	 * Adapter source; each fragment's position here is its tab index.
	 */
	private ArrayList<BaseFragment> fragmentList;
	String[] Labels;
	
	PagerSlidingTabStrip PagerLabels;
	ViewPager mainView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_myinsurance_layout);
	}

	@Override
	protected void initViews() {
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		title = (FontTextView) findViewById(R.id.title_tv_title);
		PagerLabels = (PagerSlidingTabStrip) findViewById(R.id.owner_now_myinsurance_labels);
		mainView = (ViewPager) findViewById(R.id.owner_now_myinsurance_viewpager);
		InitViewPager();
		title.setText("我的保险");
		back.setOnClickListener(this);
	}
	
	private void InitViewPager() {
		// getPageTitle indexes this array by page position, so it needs at least six entries, in
		// the same order as fragmentList.
		Labels=getResources().getStringArray(R.array.insurance_labels);
		allFragment=new MyInsurance_AllFragment(application, instance, "全部");
		InEffectFragment=new MyInsurance_InEffectFragment(application, instance, "生效中");
		InReviewFragment=new MyInsurance_InReviewFragment(application, instance, "审核中");
		InEffectiveFragment=new MyInsurance_InEffectiveFragment(application, instance, "未生效");
		claimsFragment=new MyInsurance_ClaimsFragment(application, instance, "理赔中");
		CompletionFragment=new MyInsurance_ClaimCompletionFragment(application, instance, "理赔完成");
		fragmentList = new ArrayList<BaseFragment>();
		fragmentList.add(allFragment);
		fragmentList.add(InEffectFragment);
		fragmentList.add(InReviewFragment);
		fragmentList.add(InEffectiveFragment);
		fragmentList.add(claimsFragment);
		fragmentList.add(CompletionFragment);
		// Keeps one page on each side of the current tab; views of pages further away are
		// destroyed and rebuilt when revisited.
		mainView.setOffscreenPageLimit(1); // 保留viewpage的页数
		mainView.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mainView.setCurrentItem(0);
		// Bound after the adapter is set, so the strip can read page count and titles from it.
		PagerLabels.setViewPager(mainView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		}
	}
	/**
	 * Serves fragments straight from the list, so page count and order follow fragmentList.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public List<BaseFragment> fragmentList;

		public MyPagerAdapter(FragmentManager fm,
								List<BaseFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = fragmentList.get(position);
			return fragment;
		}
		
		@Override
		public int getCount() {
			return fragmentList.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
            return Labels[position];
		}
	}
}
