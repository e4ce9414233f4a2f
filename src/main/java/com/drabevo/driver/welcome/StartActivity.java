/*
 * Splash screen that shows a decoded launch image, sets up analytics, and after a 500 ms delay
 * sends the user to one of three screens. On the first launch it clears the first-run flag and
 * opens the action guide. Otherwise, if a saved "login" JSON exists, it parses it into
 * UserInfo.loginBean and opens MainActivity; if not, it opens password login. The delayed task is
 * cancelled in onPause and posted again with a fresh delay in onResume, so routing only fires
 * while the screen is in the foreground. The bitmap is recycled in onDestroy.
 */
package com.drabevo.driver.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.utils.PreferencesUtils;

import org.xutils.view.annotation.ViewInject;

public class StartActivity extends BaseActivity {

	@ViewInject(R.id.welcome_img)
	ImageView start;
	@ViewInject(R.id.start_count_down)
	FontTextView downTV;

	LoginBean bean;

	private Bitmap bmp;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private Handler handler;
	private Runnable splashTask;

	boolean isFirstIn = false;
	private final long SPLASH_DELAY_MILLIS = 500;
	private final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_start);
	}

	@Override
	protected void initViews() {
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.setDebugMode(false);
		bmp = PhotoUtil
				.readBitMap(getApplicationContext(), R.drawable.qidongye);

		start.setBackground(new BitmapDrawable(bmp));

		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install counts as the first launch.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		isJudge();
	}

	// 启动屏的不同情况处理
	private void isJudge() {

		// Handler and task are kept in fields so onPause and onResume can cancel and repost this
		// same Runnable.
		handler = new Handler();
		splashTask = new Runnable() {

			@Override
			public void run() {
				login();
			}
		};
		handler.postDelayed(splashTask, SPLASH_DELAY_MILLIS);
	}

	public void login() {
		if (isFirstIn) {
			// The flag is cleared before the guide opens, so later launches skip the guide even if
			// it is never finished.
			editor = preferences.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
			Intent intent = new Intent();
			intent.setClass(this, ActionGuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			Log.e("login", PreferencesUtils.isContains(instance, "login")
					+ "&&&&&");
			// A stored "login" string means an earlier successful login; its JSON is turned back
			// into a LoginBean so the main screen has user data without a new login.
			if (PreferencesUtils.isContains(instance, "login")) {

				String login = PreferencesUtils.getString(instance, "login");
				UserInfo.loginBean = GsonTool
						.fromJson(login, LoginBean.class);
				startMain();
			} else {
				loginManual();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling twice, and the bitmap field is nulled afterwards.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}

	private void loginManual() {
		Intent intent = new Intent();
		intent.setClass(this, LoginByPasswordActivity.class);
		startActivity(intent);
		finish();
	}

	private void startMain() {
		Intent Main = new Intent(this, MainActivity.class);
		startActivity(Main);
		
		finish();
	}

	@Override
	public void onResume() {
		JPushInterface.onResume(this);
		// handler stays null until isJudge has run. Removing the callback first leaves only one
		// pending task, and the full 500 ms wait restarts after every resume.
		if (handler != null) {
			handler.removeCallbacks(splashTask);
			handler.postDelayed(splashTask, SPLASH_DELAY_MILLIS);
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(this);
		if (handler != null) {
			// Without this, the delayed task could start the next activity while the splash is in
			// the background.
			handler.removeCallbacks(splashTask);
		}

		super.onPause();
	}
}
