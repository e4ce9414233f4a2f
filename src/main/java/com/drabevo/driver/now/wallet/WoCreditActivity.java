/*
 * Shows the driver's credit account as a round chart and offers repayment and a call to customer
 * service. initViews binds the views by id and sizes the chart from the screen width. onResume
 * calls UserAssets, and so does each creditPay reply with code 4000. The UserAssets result feeds
 * ForChartsSetData, which animates the chart from a background thread. creditPay asks the server
 * whether repayment is due, then either opens RepaymentActivity with the amount or shows a toast
 * saying the loan is paid off.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CreaditPayBean;
import com.drabevo.driver.bean.UserAssetsBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.BoldFontTextView;
import com.drabevo.driver.view.RippleViewButton;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：钱包-沃信贷</p>
 */
public class WoCreditActivity extends BaseActivity implements
		View.OnClickListener {

	private BoldFontTextView title;
	private RoundProgressBar mRoundProgressBar;
	/**
	 * Current animation step. Each ForChartsSetData run resets it to 0.
	 */
	private int progress = 0;
	private RippleViewButton repayment;
	private LinearLayout back;// 返回键
	/**
	 * Last computed share in whole percent. It is kept when a later total is not positive.
	 */
	int percent = 0;
	private int centerX;
	private FontTextView Call;
	CreaditPayBean.Source source = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_wocredit_activity);
	}

	@Override
	protected void initViews() {

		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.now_wallet_wocredit_roundProgressBar);

		back = (LinearLayout) findViewById(R.id.owner_now_wallet_wocredit_back);
		title = (BoldFontTextView) findViewById(R.id.owner_now_wallet_wocredit_title);
		repayment = (RippleViewButton) findViewById(R.id.owner_now_wallet_wocredit_repayment);
		Call = (FontTextView) findViewById(R.id.owner_now_wallet_wocredit_phone);
		title.setText("沃信贷");
		String RequestSkill = "申请大额信用额度，请拨打客服电话：";
		Call.setText(StringUtil.appand(RequestSkill, DataConstant.ServiceTel));
		setCharts();// 按屏幕宽度设置图表
		back.setOnClickListener(this);
		repayment.setOnClickListener(this);
		Call.setOnClickListener(this);
	}

	/**
	 * Example: a 720-wide screen gives centerX 360 and gets the smaller text sizes, as do all
	 * widths up to 720. The chart center becomes (330, 144), because 360 / 5 * 2 is integer math.
	 */
	private void setCharts() {
		Display display = getWindowManager().getDefaultDisplay();
		centerX = display.getWidth() / 2;
		int density = display.getWidth();
		if (density <= 720) {
			mRoundProgressBar.setTextSize(40);
			mRoundProgressBar.setCenterhintTextSize(33);
			mRoundProgressBar.setSidetextSize(28);
		}
		mRoundProgressBar.setCenter(centerX - 30, centerX / 5 * 2);
	}

	private void ForChartsSetData(final double total, final double left,
			final double right) {
		if (total > 0) {
			// Truncated to whole percent, so a total of 5000 and right of 1200 give 24. A total of
			// 0 or less reuses the previous percent.
			percent = (int) ((right / total) * 100);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Steps 3 points every 100 ms on a background thread. progress is reset first, so
				// each call animates from zero; the lock runs the calls one after another.
				synchronized (WoCreditActivity.this) {
				progress = 0;
				// With percent 24 the loop makes nine updates in steps of 3, about 0.9 s in all.
				// With percent 0 it makes one update at 0 and breaks.
				while (progress <= percent) {
					if (percent > 0) {
						progress += 3;
					}
					mRoundProgressBar.setProgress(progress);

					mRoundProgressBar.setData(total, left, "信用资产(元)", "已使用",
							right, "剩余");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (percent <= 0) {
						break;
					}
				}
				}
			}
		}).start();
	}

	private void creditPay() {
		Map<String, Object> map = new HashMap<>();
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.CreditPay, map,
				new MyCallBack<CreaditPayBean>() {
					@Override
					public void onSuccess(CreaditPayBean bean) {
						super.onSuccess(bean);
						if (bean.getCode() == 4000) {
							source = bean.getSource();
							// The repayment screen opens only when the server marks repayment as
							// required and the amount is non-zero. A required repayment of 0.0
							// shows the paid-off toast instead.
							if (source.isIsRequired()
									&& source.getRepaymentAmount() != 0.0) {
								Intent it = new Intent(
										WoCreditActivity.this,
										RepaymentActivity.class);
								it.putExtra("RepaymentAmount",
										source.getRepaymentAmount());
								startActivity(it);
							} else {
								ToastUtil.showLong(WoCreditActivity.this,
										"贷款已还清");
							}
							// Runs after either branch, so the chart is redrawn from the server's
							// current figures.
							UserAssets();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.owner_now_wallet_wocredit_back:
			this.finish();
			break;
		case R.id.owner_now_wallet_wocredit_repayment:
			creditPay();// 还款
			break;
		case R.id.owner_now_wallet_wocredit_phone:
			// 呼叫客服
			CallServiceTool callTool = new CallServiceTool(this);
			callTool.call(DataConstant.ServiceTel);
			break;

		}

	}

	// 往图表插入数据
	private void UserAssets() {
		Map<String, Object> map = new HashMap<>();
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.UserAssets, map,
				new MyCallBack<UserAssetsBean>() {
					@Override
					public void onSuccess(UserAssetsBean bean) {
						super.onSuccess(bean);

						// source is read before the code check. Only code 4000 feeds the chart:
						// creditTotal as total, consumerBalance as left and creditBalance as
						// right, so the percent comes from creditBalance.
						UserAssetsBean.Source source = bean.getSource();
						if (bean.getCode() == 4000) {
							ForChartsSetData(source.getCreditTotal(),
									source.getConsumerBalance(),
									source.getCreditBalance());
						}
					}

				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from RepaymentActivity or from a call redraws the
		// chart.
		UserAssets();
	}
}
