/*
 * Shows the about screen with a title, the app's version name and a consultation phone number
 * fetched from the server. Taps open an app market detail page, the help and feedback screen, a
 * call to the service number, or a web page shown by LoadWebViewActivity. The phone text keeps its
 * layout value until the AboutMe request succeeds, and an error changes nothing on screen.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.AboutMeBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.MarketUtils;
import com.drabevo.driver.tool.VersionUtil;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.user.help.HelpAndFeedBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;

	@ViewInject(R.id.about_us_tv_phone)
	FontTextView phoneTV;// 咨询电话
	@ViewInject(R.id.about_us_tv_version)
	FontTextView versionTV;// 版本号
	/**
	 * Replaced, not appended to, by the list from MarketUtils.filterInstalledPkgs in initViews.
	 */
	List<ApplicationInfo> marketList = new ArrayList<ApplicationInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_about_us_activity);
	}

	@Override
	protected void initViews() {
		titleTv.setText("关于示例物流");
		// Starts the request before the version text is set; the reply arrives later through the
		// callback, so this order does not change what is shown.
		initData();
		marketList = MarketUtils.filterInstalledPkgs(getApplicationContext());
		versionTV.setText(VersionUtil.getVersionName(getApplicationContext()));
	}

	/**
	 * 页面数据填充
	 */
	public void initData() {
		getAboutMe();
	}

	/**
	 * 关于我们 网络请求
	 */
	public void getAboutMe() {
		Map<String, Object> map = new HashMap<>();
		// Both values come from the logged-in user, so this screen depends on UserInfo.loginBean
		// being set.
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

		XUtilHttp.Post(UrlConstant.AboutMe, map, new MyCallBack<AboutMeBean>() {
			@Override
			public void onSuccess(AboutMeBean result) {
				super.onSuccess(result);
				// Assumes the reply has a non-null source; only the phone field is updated.
				phoneTV.setText(result.getSource().getTel());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back, R.id.about_us_rl_evaluate, R.id.about_us_rl_help, R.id.about_us_ll_about,
			R.id.driver_about_us_soft_Layout })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();

			break;
		case R.id.about_us_rl_evaluate:
			// Opens the market detail page for this app's own package, passing a fixed market
			// package name to MarketUtils as the third argument.
			MarketUtils.launchAppDetail(getApplicationContext(), getApplicationContext().getPackageName(), "com.tencent.android.qqdownloader");
			break;
		case R.id.about_us_rl_help:
			Intent help = new Intent(AboutUsActivity.this, HelpAndFeedBackActivity.class);
			startActivity(help);
			break;
		case R.id.about_us_ll_about:
			// Each tap builds a new CallServiceTool and dials the same service number as the help
			// screen.
			CallServiceTool call = new CallServiceTool(this);
			call.call(DataConstant.ServiceTel);
			break;
		case R.id.driver_about_us_soft_Layout:
			Intent loadWeb = new Intent(AboutUsActivity.this, LoadWebViewActivity.class);
			// Passes the integer extra web with value 3 to LoadWebViewActivity; which page that
			// value maps to is decided there.
			loadWeb.putExtra("web", 3);
			startActivity(loadWeb);
			break;

		default:
			break;
		}
	}
}
