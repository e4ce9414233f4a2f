package com.drabevo.driver.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 所有Fragment的基类
 * Subclasses set layoutResId and then return super.onCreateView(...): the layout is inflated, the
 * @ViewInject fields and @Event handlers are injected and initViews runs.
 */
public abstract class BaseFragment extends Fragment {

	protected BaseApplication application;

	protected BaseActivity activity;

	/** 布局id，子类在调用super.onCreateView之前设置 */
	protected int layoutResId;

	/**
	 * @param application application
	 * @param activity    the activity that shows this fragment
	 * @param name        title of the fragment (e.g. a tab label)
	 */
	public BaseFragment(BaseApplication application, BaseActivity activity, String name) {
		this.application = application;
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutResId, container, false);
		x.view().inject(this, view);
		initViews(savedInstanceState);
		return view;
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initViews(Bundle savedInstanceState);
}
