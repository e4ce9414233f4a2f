/*
 * Wallet home screen: shows the total balance, a ring chart splitting account balance from credit
 * balance, and a grid of wallet actions. onResume refreshes the global DataConstant.isSavePay flag
 * while it is false, then calls UserAssets. A 4000 reply from UserAssets feeds ForChartsSetData
 * and the adapter's credit total. ForChartsSetData stops any running animation thread before
 * starting a new one, because progress, percent and the three amounts are fields that both threads
 * read. The withdraw entry checks the flag, then getBankCardList opens WithdrawActivity or a
 * dialog offering to add an account.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.NowWalletAdapter;
import com.drabevo.driver.bean.BankCardListBean;
import com.drabevo.driver.bean.BaseModel;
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
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.ScrollGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 */
public class NowWalletActivity extends BaseActivity implements View.OnClickListener {
	private ScrollGridView list;
	private NowWalletAdapter adapter;
	private RoundProgressBar mRoundProgressBar;
	private LinearLayout back;
	private LinearLayout call;
	private FontTextView callHint;
	private BoldFontTextView money;
	private FontTextView title;
	Bitmap circle;
	private int centerY;
	MyDialog dialog;
	private final int ADD_CARD_VERIFY = 1456;

	private final int SET_PASSWORD = 4875;

	/**
	 * Reset on each load, so every animation starts from zero.
	 */
	private int progress = 0;

	/**
	 * The one animation thread; kept so the next data load can interrupt it and wait for it to
	 * end.
	 */
	private Thread progressThread;

	UserAssetsBean.Source source = null;

	/**
	 * Credit share of the total as a whole percent; keeps its previous value when a load brings a
	 * total that is not above zero.
	 */
	int percent = 0;

	/**
	 * Used for the password-status query and set to null in onDestroy.
	 */
	WalletNet net = new WalletNet();

	/**
	 * total, left and right are read by the animation thread on every frame.
	 */
	double total;

	double left;

	double right;

	private ImageView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_layout);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void initViews() {
		title = (FontTextView) findViewById(R.id.owner_now_wallet_title);
		list = (ScrollGridView) findViewById(R.id.owner_new_wallet_list);
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.now_wallet_roundProgressBar);
		back = (LinearLayout) findViewById(R.id.owner_now_wallet_back);
		call = (LinearLayout) findViewById(R.id.owner_now_wallet_phone);
		callHint = (FontTextView) findViewById(R.id.owner_new_wallet_call_hint);
		money = (BoldFontTextView) findViewById(R.id.owner_new_wallet_money);
		banner = (ImageView) findViewById(R.id.owner_new_wallet_banner);

		// Sizes and centre of the ring are fixed once here; data arrives later from UserAssets.
		setCharts();

		title.setText("我的钱包");
		callHint.setText(StringUtil.appand("遇到问题？请拨打客服电话", DataConstant.ServiceTel));

		adapter = new NowWalletAdapter(this);
		list.setAdapter(adapter);

		back.setOnClickListener(this);
		call.setOnClickListener(this);

		// This overload installs a new back listener, which replaces the one set just above, and
		// the grid item listener.
		onClick();

		banner.requestFocus();
		banner.setFocusable(true);
		banner.setFocusableInTouchMode(true);

	}

	/**
	 * Posts the user id and access token. source is assigned before the code check, so it holds
	 * the reply even when the code is not 4000.
	 */
	private void UserAssets() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		param.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

		XUtilHttp.Post(UrlConstant.UserAssets, param, new MyCallBack<UserAssetsBean>() {
			@Override
			public void onSuccess(UserAssetsBean result) {
				super.onSuccess(result);

				source = result.getSource();

				if (result.getCode() == 4000) {
					ForChartsSetData(source.getTotalBalance(), source.getAccountBalance(), source.getCreditBalance());
					adapter.updateBalance(source.getCreditTotal());
				}

			}
		});
	}

	private void setCharts() {

		// 获取到圆形图标的半径，用来给圆形进度条定位
		circle = BitmapFactory.decodeResource(getResources(), R.drawable.wdqb_bj);

		// Integer half-height of the background bitmap. For a 600 px tall bitmap, centerY is 300
		// and setCenter below gets 300/3+55 = 155 and (300/5)*2+10 = 130.
		centerY = circle.getHeight() / 2;

		// Displays 720 px wide or narrower get smaller ring text.
		if (getWindowManager().getDefaultDisplay().getWidth() <= 720) {
			mRoundProgressBar.setTextSize(30);
			mRoundProgressBar.setCenterhintTextSize(30);
			mRoundProgressBar.setSidetextSize(26);
		}
		else {
			mRoundProgressBar.setTextSize(48);
			mRoundProgressBar.setCenterhintTextSize(38);
			mRoundProgressBar.setSidetextSize(35);
		}

		mRoundProgressBar.setCenter(centerY / 3 + 55, (centerY / 5) * 2 + 10);
		mRoundProgressBar.setCenterBitmap(R.drawable.wdqb_jq_icon);

	}

	private void ForChartsSetData(double newTotal, double newLeft, double newRight) {
		// The thread's sleep throws on interrupt and run returns, so join waits at most for the
		// current frame. Without this, the old thread would keep raising progress after the reset
		// below.
		if (progressThread != null) {
			progressThread.interrupt();
			try {
				progressThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		progress = 0;
		total = newTotal;
		left = newLeft;
		right = newRight;

		if (total > 0) {
			// Example: total 200 and right 50 give percent 25.
			percent = (int) (newRight / total * 100);
		}

		// Double.toString prints, for example, 100 as "100.0" and 1234.5 as "1234.5".
		money.setText(Double.toString(total));

		// 因为是在同一个位置定义的，所以显示的时候应该把所有数据都发给圆形进度条
		progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Steps of 3 every 100 ms. With percent 25 the ring is set to 3, 6, …, 27 and the
				// loop ends once progress exceeds 25. With percent 0 it sets 0 once and breaks.
				while (progress <= percent) {
					if (percent > 0)
						progress = progress + 3;

					mRoundProgressBar.setProgress(progress);

					mRoundProgressBar.setData(left, "账户余额", right, "沃信用余额");

					if (percent <= 0)
						break;

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Ends the thread on interrupt so that a waiting join returns.
						return;
					}

				}
			}

		});
		progressThread.start();
	}

	/**
	 * Reached only from the withdraw entry once a payment password exists.
	 */
	public void getBankCardList() {

		WalletNet wallet = new WalletNet();
		pb.onOff();
		wallet.getBankCards(UserInfo.loginBean.getSource().getUserId(), UserInfo.loginBean.getSource().getUserId(), UserInfo.loginBean.getSource().getAccessToken(),
			new MyCallBack<BankCardListBean>() {
				@Override
				public void onSuccess(BankCardListBean result) {
					super.onSuccess(result);
					pb.onOff();
					if (result.getCode() == 4000) {
						if (result.getSource() != null) {
							//已绑卡，可提现
							Intent intent = new Intent(NowWalletActivity.this, WithdrawActivity.class);
							startActivity(intent);
						}
						else {
							//无卡提示添加
							showAddCardDialog();
						}
					}
					else {
						Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
	}

	private void showAddCardDialog() {
		dialog = new MyDialog(NowWalletActivity.this);
		dialog.setNoTitle();
		dialog.setInfo("提现需要绑定一个支付宝账号");
		dialog.setNo("取消");
		dialog.setYes("添加支付宝");

		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

			@Override
			public void onYesButtonClick(MyDialog dialog) {
				Intent intent = new Intent(NowWalletActivity.this, VerifyPasswordActivity.class);
				// 1250 is the same value as MyBankCardActivity.ADD_CARD, given here as a literal;
				// the request code is this class's own ADD_CARD_VERIFY.
				intent.putExtra("requestCode", 1250);
				startActivityForResult(intent, ADD_CARD_VERIFY);
				
				dialog.dismiss();
			}

			@Override
			public void onNoButtonClick(MyDialog dialog) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.owner_now_wallet_back:
			finish();
			break;
		case R.id.owner_now_wallet_phone:
			CallServiceTool callServiceTool = new CallServiceTool(NowWalletActivity.this);
			callServiceTool.call(DataConstant.ServiceTel);
			break;
		default:
			break;
		}
	}

	private void onClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//我的钱包的点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions 0 to 6 each map to one wallet action; any other position is
				// ignored.
				switch (position) {
				case 0:
					Intent details = new Intent(NowWalletActivity.this, AppropriationActivity.class);
					startActivity(details);
					break;

				case 1:
					Intent recharge = new Intent(NowWalletActivity.this, RechargeActivity.class);
					startActivity(recharge);
					break;

				case 2:
					// Withdrawal needs a payment password first, so without one the user is sent
					// to set it up.
					if (!DataConstant.isSavePay) {
						// 没绑定支付宝，如果密码也没设置先去设置
						Intent intent = new Intent(NowWalletActivity.this, SecurityCenterActivity.class);
						startActivity(intent);
					}
					else {
						// 提现
						getBankCardList();
					}
					break;

				case 3:
					//银行卡
					Intent card = new Intent(NowWalletActivity.this, MyBankCardActivity.class);
					startActivity(card);
					break;

				case 4:
					Intent wo = new Intent(NowWalletActivity.this, WoCreditActivity.class);
					startActivity(wo);
					break;

				case 5:
					// 安全中心
					Intent safety = new Intent(NowWalletActivity.this, SecurityCenterActivity.class);
					startActivity(safety);
					break;

				case 6:
					ToastUtil.show(NowWalletActivity.this, "暂未开放", 1);
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Sets the global flag: true on code 4000, false on any other code. onResume calls this only
	 * while the flag is false, so this screen never rechecks a flag that is already true.
	 */
	private void getPayPasswordStatus() {

		net.getPayPasswordStatus(new MyCallBack<BaseModel>() {
			@Override
			public void onSuccess(BaseModel arg0) {
				super.onSuccess(arg0);
				if (arg0.getCode() == 4000) {
					DataConstant.isSavePay = true;
				}
				else {
					DataConstant.isSavePay = false;
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (net != null) {
			net = null;
		}

		// The bitmap served only to measure the ring centre in setCharts, so it is released here.
		if (circle != null && !circle.isRecycled()) {
			// 回收并且置为null
			circle.recycle();
			circle = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!DataConstant.isSavePay) {
			getPayPasswordStatus();
		}

		// Runs on every resume, so balances refresh after returning from recharge or withdraw
		// screens.
		UserAssets();
	}

}
