// Stand-in for the Baidu Map SDK's navigation hand-off. The vendor's map app is not part of this
// build, so openBaiduMapNavi always reports it unsupported; openWebBaiduMapNavi hands the
// destination to whatever map app the device has, as an ordinary geo: view intent.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public class BaiduMapNavigation {

    private static final String TAG = "BaiduMapNavigation";

    private BaiduMapNavigation() {
    }

    public static void openBaiduMapNavi(NaviParaOption para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("no navigation-capable map app is installed");
    }

    /** Returns whether an activity was started. */
    public static boolean openWebBaiduMapNavi(NaviParaOption para, Context context) {
        if (para == null || para.endPoint == null || context == null) {
            return false;
        }
        String label = para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")";
        String point = String.format(Locale.US, "%f,%f", para.endPoint.latitude, para.endPoint.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no map app to navigate with", e);
            return false;
        }
    }
}
