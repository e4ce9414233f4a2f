/*
 * Shows a help page in a WebView, with one button that dials the service number and one that opens
 * FeedBackActivity. Views are looked up by id in initViews rather than injected. The page is then
 * loaded with JavaScript, file access and zoom controls enabled. Links tapped in the page stay
 * inside the same WebView, and the hardware back key walks back through the page history before it
 * closes the screen.
 */
package com.drabevo.driver.user.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.CallServiceTool;

import org.xutils.view.annotation.Event;

/**
 *  帮助与反馈 h5
 *  
 *
 */
public class HelpAndFeedBackActivity extends BaseActivity {
	
	FontButton feedback;

	FontButton call;


	FontTextView title;

	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_helpandfeedback_activity);
	}

	@Override
	protected void initViews() {
		// findViewById can only find these views once the layout from onCreate is in place; each
		// cast assumes the id maps to that view type.
		title = (FontTextView) findViewById(R.id.title_tv_title);
		call = (FontButton) findViewById(R.id.helpandfeed_call);
		feedback = (FontButton) findViewById(R.id.helpandfeed_feedback);
		webview = (WebView) findViewById(R.id.helpandfeedback_webview);
		title.setText("帮助与反馈");
		// 访问助手的url地址
		String url = "http://help.example/index.php/index/feedback";



		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new webViewClient());

	}

	/**
	 * The title-bar back arrow finishes at once, unlike the hardware back key, which first steps
	 * back through page history.
	 */
	@Event(type = View.OnClickListener.class, value = {R.id.helpandfeed_call,R.id.title_iv_back,R.id.helpandfeed_feedback})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.helpandfeed_call:
				// This local named call hides the call button field inside this case.
				CallServiceTool call = new CallServiceTool(HelpAndFeedBackActivity.this);
				call.call(DataConstant.ServiceTel);
				break;
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.helpandfeed_feedback:
				Intent feedback = new Intent(HelpAndFeedBackActivity.this, FeedBackActivity.class);
				startActivity(feedback);
				break;

			default:
				break;
		}

	}

	/**
	 * Returning true after loading the URL itself keeps link navigation inside this WebView
	 * instead of passing the link on to another app.
	 */
	private class webViewClient extends WebViewClient {

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: after following two links from the start page, the first two back presses each
		// go back one page and the third closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		// Keys other than back fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
