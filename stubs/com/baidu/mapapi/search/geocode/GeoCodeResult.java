// Stand-in for the Baidu Map SDK's GeoCodeResult: the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private String address;
    private LatLng location;

    public GeoCodeResult() {
    }

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    /** The point found; null when error is not NO_ERROR. */
    public LatLng getLocation() {
        return location;
    }
}
