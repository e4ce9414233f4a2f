// Stand-in for the JPush Android SDK's CustomPushNotificationBuilder: a notification look with the
// app's own layout. The push service stand-in keeps these values; it posts every notification with
// the basic fields (icon, flags, defaults).
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    final int layoutId;
    final int iconViewId;
    final int titleViewId;
    final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
            int textViewId) {
        super(context);
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
