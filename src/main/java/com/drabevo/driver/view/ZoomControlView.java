/*
 * Zoom-in and zoom-out buttons for a Baidu MapView. The constructors inflate the button layout and
 * add it as a child. setMapView must be called next, because every click goes through mapView; it
 * also records the map's zoom limits. Clicking a button animates the map one zoom level in or out.
 */
package com.drabevo.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.drabevo.driver.main.R;

public class ZoomControlView extends LinearLayout implements View.OnClickListener {
    MapView mapView;
    ImageView inIV, outIV;
    private float maxZoomLevel;// 地图缩放最大级别
    private float minZoomLevel;// 地图缩放最小级别

    public ZoomControlView(Context context) {
        super(context);
        initView();
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public ZoomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_zoom_control, null);
        inIV = (ImageView) view.findViewById(R.id.zoom_control_iv_in);
        outIV = (ImageView) view.findViewById(R.id.zoom_control_iv_out);
        inIV.setOnClickListener(this);
        outIV.setOnClickListener(this);
        addView(view);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
        // The limits are read once here, and only the default branch of onClick uses them.
        maxZoomLevel = mapView.getMap().getMaxZoomLevel();
        minZoomLevel = mapView.getMap().getMinZoomLevel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_control_iv_in:
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.zoom_control_iv_out:
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            default:
                // For a view with any other id, clickability is set from the current level: at or
                // above the maximum, zoom-in is disabled; at or below the minimum, zoom-out is
                // disabled; otherwise both are enabled.
                if (mapView.getMapLevel() >= maxZoomLevel) {
                    inIV.setClickable(false);
                } else if (mapView.getMapLevel() <= minZoomLevel) {
                    outIV.setClickable(false);
                } else {
                    inIV.setClickable(true);
                    outIV.setClickable(true);
                }
                break;
        }
    }
}
