/*
 * Converts a density-independent pixel count to whole device pixels using the given resources'
 * display metrics.
 */
package com.drabevo.driver.viewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	
	public static int dpToPx(Resources r, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
