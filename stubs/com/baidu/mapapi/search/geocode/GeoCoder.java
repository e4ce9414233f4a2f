// Stand-in for the Baidu Map SDK's GeoCoder (map services): hands on to Android's own
// android.location.Geocoder (through PlaceLookup), with the context given to
// SDKInitializer.initialize. A reverse lookup always answers: with the geocoder's address, or else
// with an address made from the coordinates. A forward lookup answers RESULT_NOT_FOUND when the
// geocoder finds nothing. Answers arrive on the main looper, after the call returns.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLookup;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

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
        PlaceLookup.addressOf(SDKInitializer.getContext(), point, new PlaceLookup.Answer<Address>() {
            @Override
            public void onAnswer(Address found) {
                if (destroyed || listener == null) {
                    return;
                }
                String address = PlaceLookup.text(found);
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
        PlaceLookup.pointOf(SDKInitializer.getContext(), name, new PlaceLookup.Answer<LatLng>() {
            @Override
            public void onAnswer(LatLng point) {
                if (destroyed || listener == null) {
                    return;
                }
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
