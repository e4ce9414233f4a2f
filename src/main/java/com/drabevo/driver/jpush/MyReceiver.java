package com.drabevo.driver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.drabevo.driver.bean.ReceivePushBean;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.tool.SoundPalyTool;
import com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity;
import com.drabevo.driver.user.authentication.PersonAuthenticationActivity;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.user.vehicle.VehicleDetailActivity;
import com.drabevo.driver.waybill.MyWayBill_detailActivity;
import com.drabevo.driver.welcome.StartActivity;

/**
 * 极光推送接收器
 * A push carries a ReceivePushBean as JSON: Category (1 goods, 3 order, 4 account certification,
 * 5 vehicle audit), Id (of that goods, order or vehicle), Audit (2 failed, 3 passed) and
 * OrderStatus. Its push code is Category * 1000 plus OrderStatus for an order, plus Audit
 * otherwise: 1000 new goods, 3005 new order, 4002/4003 and 5002/5003 audit failed/passed, the
 * codes MainActivity.startJpush loads a sound for.
 * A custom message plays that sound and vibrates, as the message settings allow; an opened
 * notification opens the screen of its Category.
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	/** Extras of the in-app MESSAGE_RECEIVED_ACTION broadcast */
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_EXTRAS = "extras";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			Log.d(TAG, "Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// 自定义消息
			onMessage(context, parse(bundle.getString(JPushInterface.EXTRA_EXTRA),
					bundle.getString(JPushInterface.EXTRA_MESSAGE)));
		} else if (action != null && action.equals(JPushManager.MESSAGE_RECEIVED_ACTION)) {
			// 应用内转发的自定义消息
			onMessage(context, parse(bundle.getString(KEY_EXTRAS), bundle.getString(KEY_MESSAGE)));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			// The notification itself sounds and vibrates as JPushManager.setStyleBasic set it up.
			Log.d(TAG, "Notification received : " + bundle.getString(JPushInterface.EXTRA_ALERT));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// 用户点击打开了通知
			openNotification(context, parse(bundle.getString(JPushInterface.EXTRA_EXTRA), null));
		} else {
			Log.d(TAG, "Unhandled intent - " + action);
		}
	}

	/**
	 * The first of the texts that is a ReceivePushBean JSON object, or null.
	 */
	private ReceivePushBean parse(String... texts) {
		for (String text : texts) {
			if (TextUtils.isEmpty(text)) {
				continue;
			}
			try {
				ReceivePushBean bean = new Gson().fromJson(text, ReceivePushBean.class);
				if (bean != null) {
					return bean;
				}
			} catch (Exception e) {
				Log.d(TAG, "Not a push object : " + text);
			}
		}
		return null;
	}

	/**
	 * 推送码：Category * 1000 + OrderStatus（订单）或 Audit（其它）
	 */
	private int getPushCode(ReceivePushBean bean) {
		return bean.getCategory() * 1000 + (bean.getCategory() == 3 ? bean.getOrderStatus() : bean.getAudit());
	}

	/**
	 * Plays the sound of the push code and vibrates, each only if its message setting is on.
	 */
	private void onMessage(Context context, ReceivePushBean bean) {
		if (bean == null) {
			return;
		}
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		if (!application.getMessageSetting("ifMessage")) {
			return;
		}
		if (application.getMessageSetting("ifSound")) {
			try {
				SoundPalyTool.paly(getPushCode(bean));
			} catch (NullPointerException e) {
				// Sounds exist only for the codes MainActivity.startJpush loaded, and only after it ran.
				Log.d(TAG, "No sound for push code " + getPushCode(bean));
			}
		}
		if (application.getMessageSetting("ifShake")) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(500);
			}
		}
	}

	/**
	 * Opens the screen of the push's Category; without a logged-in user the app starts from
	 * StartActivity, which logs in from the saved login.
	 */
	private void openNotification(Context context, ReceivePushBean bean) {
		Intent i = null;
		if (UserInfo.loginBean == null) {
			i = new Intent(context, StartActivity.class);
		} else if (bean != null) {
			switch (bean.getCategory()) {
			case 1: // 货源
				i = new Intent(context, GoodsDetailsActivity.class);
				i.putExtra("Id", bean.getId());
				break;
			case 3: // 运单
				i = new Intent(context, MyWayBill_detailActivity.class);
				i.putExtra("OrderId", bean.getId());
				break;
			case 4: // 认证
				int roleId = UserInfo.loginBean.getSource().getRoleId();
				if (roleId == 2) {
					i = new Intent(context, PersonAuthenticationActivity.class);
				} else if (roleId == 8) {
					i = new Intent(context, EnterprisePersonAuthenticationActivity.class);
				}
				break;
			case 5: // 车辆审核
				i = new Intent(context, VehicleDetailActivity.class);
				i.putExtra("id", bean.getId());
				break;
			default:
				break;
			}
		}
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
