// Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap (a marker or a line).
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    Overlay() {
    }

    /** Takes the overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
