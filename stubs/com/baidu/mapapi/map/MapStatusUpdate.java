// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change to the map status (a new status, a
// zoom step, or a box to fit), applied by the BaiduMap stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final float zoomBy;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, float zoomBy, LatLngBounds bounds) {
        this.status = status;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            LatLng target = status.target != null ? status.target : current.target;
            return new MapStatus(clamp(status.zoom), target);
        }
        if (bounds != null) {
            // Zoom at which the larger side of the box spans about one screen: each level halves
            // the degrees shown, starting from 360 degrees at level 1.
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float zoom = span <= 0 ? BaiduMap.MAX_ZOOM_LEVEL
                    : (float) Math.floor(1 + Math.log(360 / span) / Math.log(2));
            return new MapStatus(clamp(zoom), bounds.getCenter());
        }
        return new MapStatus(clamp(current.zoom + zoomBy), current.target);
    }

    private static float clamp(float zoom) {
        return Math.max(BaiduMap.MIN_ZOOM_LEVEL, Math.min(BaiduMap.MAX_ZOOM_LEVEL, zoom));
    }
}
