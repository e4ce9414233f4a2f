// Stand-in for the Baidu Map SDK's SDKInitializer: there is no native map engine to start, so
// initialize only keeps the application context that the other map stand-ins (bitmap
// descriptors, geocoding, route search) need.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    /** The context given to initialize, or null before it is called. Used by the other stand-ins. */
    public static Context getContext() {
        return context;
    }
}
