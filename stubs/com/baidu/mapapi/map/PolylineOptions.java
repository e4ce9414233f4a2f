// Stand-in for the Baidu Map SDK's PolylineOptions: describes a Polyline for BaiduMap.addOverlay.
// Offered for the route overlay, which draws the route line with it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<LatLng>();
    private int color = 0xFF0000FF;
    private int width = 5;
    private int zIndex;

    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        Polyline polyline = new Polyline(points, color, width);
        polyline.zIndex = zIndex;
        return polyline;
    }
}
