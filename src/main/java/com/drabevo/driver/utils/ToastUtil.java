/*
 * Shows short, long or custom-length toasts through one static Toast that is created on the first
 * call and then reused. Each show method either builds it with the given context or rewrites its
 * text and duration, then shows it, so a new message replaces the one on screen instead of
 * queueing behind it; hideToast cancels it.
 */
package com.drabevo.driver.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    protected static final String TAG = "CustomToast";
    /**
     * Shared by all calls and built with the context passed on the very first call; it stays null
     * until a show method runs, which is why hideToast checks it.
     */
    private static Toast mtoast;

    public static void initToastXY(Context ctx) {
    }

    public static void showShort(Context context, int resId) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, context.getString(resId),
                    Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(context.getString(resId));
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        initToastXY(context);
        mtoast.show();
    }

    public static void showShort(Context context, CharSequence text) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(text);
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        initToastXY(context);
        mtoast.show();
    }

    public static void showLong(Context context, int resId) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, context.getString(resId),
                    Toast.LENGTH_LONG);
        } else {
            mtoast.setText(context.getString(resId));
            mtoast.setDuration(Toast.LENGTH_LONG);
        }
        initToastXY(context);
        mtoast.show();
    }

    public static void showLong(Context context, CharSequence text) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mtoast.setText(text);
            mtoast.setDuration(Toast.LENGTH_LONG);
        }
        initToastXY(context);
        mtoast.show();
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, message, duration);
        } else {
            mtoast.setText(message);
            mtoast.setDuration(duration);
        }
        initToastXY(context);
        mtoast.show();
    }

    /**
     * Here message is a string resource id, passed to the int overloads of makeText and setText,
     * unlike the CharSequence overload above.
     */
    public static void show(Context context, int message, int duration) {
        if (mtoast == null) {
            mtoast = Toast.makeText(context, message, duration);
        } else {
            mtoast.setText(message);
            mtoast.setDuration(duration);
        }
        initToastXY(context);
        mtoast.show();
    }

    /**
     * Does nothing if no toast has been shown yet.
     */
    public static void hideToast() {
        if (mtoast != null) {
            mtoast.cancel();
        }
    }
}
