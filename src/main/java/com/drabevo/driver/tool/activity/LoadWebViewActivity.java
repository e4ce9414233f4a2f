/*
 * Shows one fixed web page in a WebView, chosen by the integer "web" intent extra. initViews reads
 * the extra and setWeb sets the title, URL and insurance button; the page then loads with a
 * progress bar that hides at 100. On page 6, links open inside the same WebView, and the title and
 * button switch to the terms form when a terms URL opens. They switch back when history is popped
 * by the title back button or the device back key. The insurance button starts a policy activity,
 * and a RESULT_OK from it closes this screen with RESULT_OK too.
 */
package com.drabevo.driver.tool.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.insurance.InsurePolicyActivity;
import com.drabevo.driver.view.RippleViewButton;

public class LoadWebViewActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Stays null when the extra is missing or outside 1 to 8, since setWeb has no default case.
	 */
	String url = null;
	private WebView webview;
	private LinearLayout back;
	private ProgressBar progressBar;
	private FontTextView title;// 标题
	private RippleViewButton Insurancebtn;
	/**
	 * Page selector from the intent, -1 when absent; kept because back handling and link handling
	 * branch on 6.
	 */
	int web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_banner_loadwebview);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		title = (FontTextView) findViewById(R.id.title_tv_title);
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		progressBar = (ProgressBar) findViewById(R.id.owner_banner_progressBar);
		Insurancebtn = (RippleViewButton) findViewById(R.id.effect_immediate_insurance_fb);
		web = getIntent().getIntExtra("web", -1);
		// setWeb must run after title and Insurancebtn are found, as it writes to both, and before
		// loadUrl, which reads url.
		setWeb(web);
		webview = (WebView) findViewById(R.id.owner_banner_webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 hides the bar; any lower value shows it again, so a later navigation
				// displays progress once more.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
		// Loads every followed link in place; see webViewClient.
		webview.setWebViewClient(new webViewClient());
		back.setOnClickListener(this);
		Insurancebtn.setOnClickListener(this);
	}

	private void setWeb(int web) {
		// Only case 6 leaves the insurance button visible; cases 5 and 6 take their title from
		// setWeb6 rather than a literal.
		switch (web) {
		case 1:
			title.setText("使用说明");
			url = "http://driver-portal.example/index.php/index/guideCar";
			Insurancebtn.setVisibility(View.GONE);
			break;
		case 2:
			title.setText("招募令");
			url = "http://driver-portal.example/index.php/index/join";
			Insurancebtn.setVisibility(View.GONE);
			break;
		case 3:
			title.setText("软件许可及服务协议");
			url = "http://driver-portal.example/index.php/index/protocol";
			Insurancebtn.setVisibility(View.GONE);
			break;
		case 4:
			title.setText("给我评价");
			url = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
			Insurancebtn.setVisibility(View.GONE);
			break;
		case 5:

			setWeb6(false);
			url = "http://driver-portal.example/index.php/index/rule.html";
			break;
		case 6:
			setWeb6(true);
			url = "http://driver-portal.example/index.php/index/insurance";
			break;
		case 7:
			title.setText("告知与声明");
			url = "http://driver-portal.example/index.php/index/statement";
			Insurancebtn.setVisibility(View.GONE);
			break;
		case 8:
			title.setText("用户注册协议");
			url = "http://driver-portal.example/index.php/index/agreement";
			Insurancebtn.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:// 2.返回
			// Only page 6 walks WebView history from the title button; every other page closes at
			// once.
			if (web == 6) {
				if (webview.canGoBack()) {
					// 恢复保险详情的标题和按钮
					setWeb6(true);
					webview.goBack();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.effect_immediate_insurance_fb:
			Intent insure = new Intent(this, InsurePolicyActivity.class);
			// onActivityResult does not check this request code; any RESULT_OK closes this screen.
			startActivityForResult(insure, 4573);
			break;
		default:
			break;
		}

	}

	/**
	 * true gives the detail form with the button shown, false the terms form with the button
	 * hidden.
	 */
	private void setWeb6(boolean isWeb6) {
		if (isWeb6) {
			Insurancebtn.setVisibility(View.VISIBLE);
			title.setText("保险详情");
		} else {
			Insurancebtn.setVisibility(View.GONE);
			title.setText("保险条款");
		}
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Each link is loaded in this WebView and true is returned, so no outside browser is
			// opened.
			view.loadUrl(url);
			// Only page 6 reacts; two spellings of the terms URL both switch to the terms form.
			if (web == 6) {
				// 打开的是保险条款页面时切换标题和按钮
				if (url.equals("http://m.driver-portal.example/index/rule.html")
						|| url.equals("http://driver-portal.example/index.php/index/rule.html")) {
					setWeb6(false);
				}
			}
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returned to the system; false after finishing on back, otherwise the handled flag.
		boolean back = true;
		// 直接按手机返回，如果webview可以返回内容
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			// Unlike the title button, the device back key goes back in history on any page,
			// restoring the detail form only on page 6.
			if (web == 6) {
				// 恢复保险详情的标题和按钮
				setWeb6(true);
			}
			webview.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with no history left finishes and reports the key as unhandled.
			back = false;
			finish();
		} else {
			// Keys other than back go to the base class.
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes RESULT_OK up to the caller without data, whatever the request code.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}
}
