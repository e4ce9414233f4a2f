// Stand-in for the Baidu Map SDK's GeoCoder (map services): hands on to Android's own
// android.location.Geocoder. A reverse lookup always answers: with the geocoder's address, or else
// with an address made from the coordinates. A forward lookup answers RESULT_NOT_FOUND when the
// geocoder finds nothing. Answers arrive on the main looper, after the call returns.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLookup;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false (and nothing is answered) without a point or after destroy. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                String address = PlaceLookup.addressOf(point);
                if (address == null) {
                    address = PlaceLookup.coordinatesText(point);
                }
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, address));
            }
        });
        return true;
    }

    /** Returns false (and nothing is answered) without an address or after destroy. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        final String name = (option.city == null ? "" : option.city) + option.address;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                LatLng point = PlaceLookup.pointOf(name);
                GeoCodeResult result = new GeoCodeResult(name, point);
                if (point == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Answers not yet delivered are dropped. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
