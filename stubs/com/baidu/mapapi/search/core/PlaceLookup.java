// Part of the Baidu Map SDK stand-ins (no class of the SDK): the geocoding that GeoCoder and
// RoutePlanSearch hand on to Android's own android.location.Geocoder, with the context given to
// SDKInitializer.initialize.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class PlaceLookup {

    private static final String TAG = "PlaceLookup";

    private PlaceLookup() {
    }

    /** The address the platform geocoder gives for a point, as one line; null if it gives none. */
    public static String addressOf(LatLng point) {
        Geocoder geocoder = geocoder();
        if (geocoder == null || point == null) {
            return null;
        }
        try {
            List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty()) {
                return text(found.get(0));
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "reverse geocoding failed", e);
        }
        return null;
    }

    /** The point the platform geocoder gives for a place name; null if it finds none. */
    public static LatLng pointOf(String name) {
        Geocoder geocoder = geocoder();
        if (geocoder == null || name == null || name.trim().isEmpty()) {
            return null;
        }
        try {
            List<Address> found = geocoder.getFromLocationName(name.trim(), 1);
            if (found != null && !found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "geocoding failed", e);
        }
        return null;
    }

    /** An address text made from the coordinates alone, for when no geocoder answers. */
    public static String coordinatesText(LatLng point) {
        return String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }

    /** One line for an address: its first address line, else its named parts joined. */
    public static String text(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null
                && !address.getAddressLine(0).isEmpty()) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null && !part.isEmpty() && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static Geocoder geocoder() {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        return new Geocoder(context, Locale.getDefault());
    }
}
