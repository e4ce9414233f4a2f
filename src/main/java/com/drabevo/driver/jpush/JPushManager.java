/*
 * Wraps the push SDK. Static methods pass straight through to the start, stop, resume, pause and
 * clear calls. An instance validates tag and alias input, posts it to a shared handler that calls
 * setAliasAndTags, and registers notification styles and a broadcast receiver. The two result
 * callbacks retry a timed-out request by re-posting it to the handler a minute later, and the
 * alias callback reports success to the stored listener. A manager must be constructed before a
 * receiver is registered, since the constructor sets the action string the filter uses.
 */
package com.drabevo.driver.jpush;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.tool.StringUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Most state is static but written by instance methods, so the latest constructed manager's context
 * and listener serve every instance and both callbacks; receivers use each manager's own context.
 */
public class JPushManager {

	private static final String TAG = "JPush";
	// 推送消息的intent.action
	public static String MESSAGE_RECEIVED_ACTION;
	/**
	 * Read by the handler and both callbacks whenever they call the SDK or check connectivity, so
	 * a constructor must set it before any tag or alias request runs.
	 */
	static Context context;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	static OnSetAliasSuccessListener onSetAliasSuccessListener;
	private final Context receiverContext;

	/**
	 * On result 0 this only logs. On 6002, if connected, it re-posts the same tag set as
	 * MSG_SET_TAGS with a delay of 1000 * 60 = 60,000 ms, so the handler sends it again. Any other
	 * code is logged and dropped.
	 */
	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(context)) {
					// 延迟60秒来调用Handler设置标签
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Same flow as the tag callback but for the alias. Only on result 0 is the current listener
	 * told the alias, and a retry re-posts it as MSG_SET_ALIAS.
	 */
	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				if (onSetAliasSuccessListener != null) {
					onSetAliasSuccessListener.onSetAliasSuccess(alias);
				}
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(context)) {
					// 延迟60秒来调用Handler设置别名
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Created with no looper argument in a static initializer, so it binds to the looper of the
	 * thread that first loads this class, and that thread needs one. Each message carries its
	 * payload in obj (a String for an alias, a Set for tags), and the call sends only that part,
	 * passing null for the other.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用JPush API设置Alias
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				// 调用JPush API设置Tag
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * 
	 * ShortDesc:开启极光推送<br>
	 *
	 */
	public static void startJPush(Context context) {
		JPushInterface.init(context);
	}

	/**
	 * 
	 * ShortDesc:停止极光推送<br>
	 *
	 */
	public static void stopJPush(Context context) {
		JPushInterface.stopPush(context);
	}

	/**
	 * 
	 * ShortDesc:重启极光推送<br>
	 *
	 */
	public static void resumeJPush(Context context) {
		JPushInterface.resumePush(context);
	}

	/**
	 * 
	 * ShortDesc:通知极光推送页面暂停<br>
	 *
	 */
	public static void onPause(Context context) {
		JPushInterface.onPause(context);
	}

	/**
	 * 
	 * ShortDesc:清除所有通知<br>
	 *
	 */
	public static void clearAll(Context context) {
		JPushInterface.clearAllNotifications(context);
	}

	/**
	 * Each call builds a fresh manager and so overwrites the shared static context and action
	 * string.
	 */
	public static JPushManager getManager(Context context) {
		return new JPushManager(context);
	}

	public JPushManager(Context context) {
		this.context = context;
		this.receiverContext = context;
		// The action is the package name plus ".MESSAGE_RECEIVED_ACTION"; for example, package
		// "a.b" gives "a.b.MESSAGE_RECEIVED_ACTION".
		MESSAGE_RECEIVED_ACTION = StringUtil.appand(context.getPackageName(), ".MESSAGE_RECEIVED_ACTION");
	}

	// 设置标签
	public void setTag(String tag) {
		// 检查tag的有效性
		String mTags = tag.trim();
		// tag must be non-null because it is trimmed without a check. Blank input only shows a
		// toast and posts nothing.
		if (TextUtils.isEmpty(mTags)) {
			Toast.makeText(context, "标签不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = mTags.split(",");
		// Items are not trimmed one by one. The LinkedHashSet keeps first-seen order and drops
		// repeats, so "a,b,a" becomes [a, b]. One invalid item rejects the whole input before
		// anything is posted.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(context, "标签格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}

	// 设置别名
	public void setAlias(String alias) {
		// 检查 alias 的有效性
		String mAliases = alias.trim();
		// Same non-null precondition as setTag; the whole trimmed string is validated as one
		// alias, with no splitting on commas.
		if (TextUtils.isEmpty(mAliases)) {
			Toast.makeText(context, "别名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(mAliases)) {
			Toast.makeText(context, "别名格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mAliases));

	}

	/**
	 * 
	 * ShortDesc:自定义基本通知样式<br>
	 *
	 */
	public void setStyleBasic(int icon) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		// Passing -1 keeps the builder's default status-bar icon.
		if (icon != -1) {
			builder.statusBarDrawable = icon;
		}
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		// 设置消息栏声音震动
		if (BaseApplication.ifSound && BaseApplication.ifShake) {
			// The four branches cover every sound and shake combination, read from the static
			// flags at call time, so a later settings change takes effect only after another call.
			// With both off, only the light is used.
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; // 设置为铃声与震动都要
		} else if (BaseApplication.ifSound && !BaseApplication.ifShake) {
			builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声，不震动
		} else if (!BaseApplication.ifSound && BaseApplication.ifShake) {
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE; // 设置为震动
		} else if (!BaseApplication.ifSound && !BaseApplication.ifShake) {
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS; // 设置为呼吸灯闪烁
		}
		// Registered under builder id 1, while setStyleCustom uses id 2, so each style keeps its
		// own slot.
		JPushInterface.setPushNotificationBuilder(1, builder);

	}

	/**
	 * 
	 * ShortDesc:自定义通知样式 通知显示大小图标等视图设置<br>
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void setStyleCustom(int drawble, int layoutId, int layoutIconId, int layoutIconTextId,
			int layoutIconContentId) {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, layoutId, layoutIconId,
				layoutIconTextId, layoutIconContentId);
		// 指定下拉状态栏时显示的通知图标
		builder.layoutIconDrawable = drawble;
		// 自定义属性
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	public void registerMessageReceiver(BroadcastReceiver broadcastReceiver) {
		// 注册接受消息通知
		IntentFilter filter = new IntentFilter();
		// 设置广播接收优先级
		filter.setPriority(1000);
		// MESSAGE_RECEIVED_ACTION comes from the last constructor run, and the filter listens for
		// that single action.
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered on this manager's own context; unregisterReceiver must get the same receiver
		// instance.
		receiverContext.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 
	 * ShortDesc:注销推送消息的广播<br>
	 * 
	 * @param broadcastReceiver
	 */
	public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
		// Must get the same receiver that was registered through this manager, or the framework
		// throws IllegalArgumentException.
		receiverContext.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 
	 * ShortDesc:设置别名成功的监听<br>
	 *
	 * @param listener
	 */
	public void setOnSetAliasSuccessListener(OnSetAliasSuccessListener listener) {
		// Writes the static listener, so the latest one set on any manager receives every alias
		// success.
		this.onSetAliasSuccessListener = listener;
	}

	public interface OnSetAliasSuccessListener {
		void onSetAliasSuccess(String alias);
	}
}
