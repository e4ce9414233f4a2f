// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout so the app's layouts inflate and
// its code runs; no map is rendered. The only thing it draws is the info window (bubble) view that
// its BaiduMap is told to show, centred, so the bubble text can be seen and tapped.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private View infoWindowView;
    private boolean scaleControlShown = true;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        init();
    }

    private void init() {
        // A plain map-coloured area where the map would be.
        setBackgroundColor(0xFFEDEAE2);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /** The current zoom level of the map, as a whole number. */
    public int getMapLevel() {
        return (int) map.getMapStatus().zoom;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
    }

    /** Puts the bubble view on screen in place of the previous one; null removes it. */
    void showInfoWindowView(View view) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindowView = view;
    }
}
