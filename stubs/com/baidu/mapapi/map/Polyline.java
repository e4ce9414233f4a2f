// Stand-in for the Baidu Map SDK's Polyline: a line through points on the map (not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
