// Stand-in for the JPush Android SDK's BasicPushNotificationBuilder: the look of the status-bar
// notification the push service stand-in posts for a notification push.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Small icon resource; 0 means the application's icon. */
    public int statusBarDrawable;
    /** Notification.flags to add, e.g. Notification.FLAG_AUTO_CANCEL. */
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    /** Notification.defaults, e.g. Notification.DEFAULT_SOUND. */
    public int notificationDefaults = Notification.DEFAULT_ALL;

    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
