// Stand-in for the Umeng analytics SDK's AnalyticsConfig (see MobclickAgent): keeps whether
// reports would be encrypted.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static boolean encrypt;

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    static boolean isEncrypt() {
        return encrypt;
    }
}
