// Stand-in for the JPush Android SDK's JPushInterface (a push service). There is no push server:
// the alias and tags set are kept (in the app's preferences) and answered through the app's
// callback with code 0 on the main looper; stopPush/resumePush keep the stopped state. A push
// reaches the app the way the real service delivers it: as the cn.jpush.android.intent.* broadcast
// to the app's package, which the manifest's receiver listens to. deliverMessage,
// deliverNotification and openNotification are what a test calls to make a push arrive.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** Custom message: its title. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    /** Custom message: its content. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Message or notification: the extra fields, a JSON object text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    /** Notification: its title. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    /** Notification: its text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** Notification: the id it was posted under. */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_NEXT_MSG_ID = "next_msg_id";
    private static final String CHANNEL_ID = "jpush";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
    private static final Map<Integer, Bundle> posted = new HashMap<Integer, Bundle>();
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers the device (a registration id is made once and kept). Does not resume a stopped push. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            String id = Long.toHexString(System.nanoTime()) + Integer.toHexString(context.getPackageName().hashCode());
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            Intent intent = pushIntent(context, ACTION_REGISTRATION_ID);
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            context.getApplicationContext().sendBroadcast(intent);
        }
        log("init");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("push resumed");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** Usage statistics in the real SDK; nothing to do here. */
    public static void onResume(Context context) {
    }

    /** Usage statistics in the real SDK; nothing to do here. */
    public static void onPause(Context context) {
    }

    /**
     * Keeps the alias (when not null) and the tags (when not null), then answers through the
     * callback with code 0 on the main looper.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            editor.putStringSet(KEY_TAGS, new HashSet<String>(tags));
        }
        editor.apply();
        log("alias=" + alias + " tags=" + tags);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set, or null. (Not in the real SDK; for tests.) */
    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        if (builderId != null && builder != null) {
            builders.put(builderId, builder);
        }
    }

    /** Cancels every notification this push service posted. */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : posted.keySet()) {
            if (manager != null) {
                manager.cancel(TAG, id);
            }
        }
        posted.clear();
    }

    /**
     * Test hook: a custom message push arrives. Sends ACTION_MESSAGE_RECEIVED with EXTRA_TITLE,
     * EXTRA_MESSAGE, EXTRA_EXTRA and EXTRA_MSG_ID to the app's package. Nothing is sent while push
     * is stopped. Returns whether it was sent. The broadcast is delivered when the main looper runs.
     */
    public static boolean deliverMessage(Context context, String title, String message, String extrasJson) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent intent = pushIntent(context, ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        intent.putExtra(EXTRA_MSG_ID, nextMessageId(context));
        context.getApplicationContext().sendBroadcast(intent);
        return true;
    }

    /**
     * Test hook: a notification push arrives. Posts a status-bar notification styled by the builder
     * set under builderId (defaults without one) and sends ACTION_NOTIFICATION_RECEIVED with
     * EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT, EXTRA_EXTRA, EXTRA_MSG_ID and EXTRA_NOTIFICATION_ID.
     * Returns the notification id, or -1 while push is stopped (nothing is posted or sent).
     */
    public static int deliverNotification(Context context, int builderId, String title, String alert,
            String extrasJson) {
        if (isPushStopped(context)) {
            return -1;
        }
        String msgId = nextMessageId(context);
        int notificationId = Math.abs(msgId.hashCode());
        Bundle extras = new Bundle();
        extras.putString(EXTRA_NOTIFICATION_TITLE, title);
        extras.putString(EXTRA_ALERT, alert);
        extras.putString(EXTRA_EXTRA, extrasJson);
        extras.putString(EXTRA_MSG_ID, msgId);
        extras.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        post(context, builders.get(builderId), notificationId, title, alert);
        posted.put(notificationId, extras);
        Intent intent = pushIntent(context, ACTION_NOTIFICATION_RECEIVED);
        intent.putExtras(extras);
        context.getApplicationContext().sendBroadcast(intent);
        return notificationId;
    }

    /**
     * Test hook: the user taps a notification this service posted. Sends
     * ACTION_NOTIFICATION_OPENED with the same extras; an auto-cancel notification is removed.
     * Returns false for an unknown id.
     */
    public static boolean openNotification(Context context, int notificationId) {
        Bundle extras = posted.get(notificationId);
        if (extras == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(TAG, notificationId);
        }
        posted.remove(notificationId);
        Intent intent = pushIntent(context, ACTION_NOTIFICATION_OPENED);
        intent.putExtras(extras);
        context.getApplicationContext().sendBroadcast(intent);
        return true;
    }

    private static void post(Context context, BasicPushNotificationBuilder builder, int id, String title,
            String alert) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            nb = new Notification.Builder(context, CHANNEL_ID);
        } else {
            nb = new Notification.Builder(context);
        }
        int icon = builder != null && builder.statusBarDrawable != 0 ? builder.statusBarDrawable
                : context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        nb.setSmallIcon(icon)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(alert)
                .setWhen(System.currentTimeMillis());
        Notification notification = nb.build();
        int flags = builder != null ? builder.notificationFlags : Notification.FLAG_AUTO_CANCEL;
        int defaults = builder != null ? builder.notificationDefaults : Notification.DEFAULT_ALL;
        notification.flags |= flags;
        notification.defaults = defaults;
        manager.notify(TAG, id, notification);
    }

    private static Intent pushIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static String nextMessageId(Context context) {
        SharedPreferences prefs = prefs(context);
        long next = prefs.getLong(KEY_NEXT_MSG_ID, 1);
        prefs.edit().putLong(KEY_NEXT_MSG_ID, next + 1).apply();
        return Long.toString(next);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
