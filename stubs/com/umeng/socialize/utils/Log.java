// Stand-in for the Umeng share SDK's Log utility, which the app uses as a plain logger: it writes
// to Android's log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
