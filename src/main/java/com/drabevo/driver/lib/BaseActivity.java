package com.drabevo.driver.lib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.drabevo.driver.tool.ProgressBarDialog;

import org.xutils.x;

/**
 * 所有Activity的基类
 * Subclasses call super.onCreate, then setContentView(R.layout.x). The layout is set, the
 * @ViewInject fields and @Event handlers are injected, and initViews runs, all inside that call.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * The activity in front: set when an activity is created or resumed. getInstance returns it.
	 */
	protected static BaseActivity instance;

	/** 屏幕宽度（像素），onCreate时从DisplayMetrics读取 */
	public static int screenWidth;

	/**
	 * The Application whose settings initSetting has set up. It runs once for each Application,
	 * with the first activity.
	 */
	private static BaseApplication settingApplication;

	protected BaseApplication application;

	/** 进度条，pb.onOff()显示/隐藏 */
	protected ProgressBarDialog pb;

	/** True once initViews has run. */
	private boolean viewsInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		application = (BaseApplication) getApplication();
		if (settingApplication != application) {
			settingApplication = application;
			application.initSetting();
		}
		application.getActivityManager().addActivity(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		pb = new ProgressBarDialog(this);
	}

	/**
	 * Sets the layout, injects the views and runs initViews.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		x.view().inject(this);
		viewsInited = true;
		initViews();
	}

	/**
	 * An activity that sets no layout in onCreate still gets its initViews, here, once.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!viewsInited) {
			viewsInited = true;
			initViews();
		}
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * When the activity in front goes away, the one below it (if any) becomes the current one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager appManager = application.getActivityManager();
		appManager.removeActivity(this);
		if (instance == this) {
			Activity current = appManager.currentActivity();
			instance = current instanceof BaseActivity ? (BaseActivity) current : null;
		}
	}

	/**
	 * 当前（前台）Activity
	 */
	public static BaseActivity getInstance() {
		return instance;
	}
}
