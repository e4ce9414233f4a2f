// Part of the Baidu SDK stand-ins (no class of the SDKs): the geocoding that GeoCoder,
// RoutePlanSearch and LocationClient hand on to Android's own android.location.Geocoder. Lookups
// do not block the caller: the asynchronous Geocoder API is used where the platform has it (API 33
// and up), else the lookup runs on a worker thread. The answer (null when the geocoder gives none)
// always arrives on the main looper, after the call returns.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class PlaceLookup {

    private static final String TAG = "PlaceLookup";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Receives a lookup's answer on the main looper; null when there is none. */
    public interface Answer<T> {
        void onAnswer(T value);
    }

    private PlaceLookup() {
    }

    /** The address the platform geocoder gives for a point. */
    public static void addressOf(Context context, final LatLng point, final Answer<Address> answer) {
        final Geocoder geocoder = geocoder(context);
        if (geocoder == null || point == null) {
            post(answer, null);
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                geocoder.getFromLocation(point.latitude, point.longitude, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(answer, first(addresses));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.w(TAG, "reverse geocoding failed: " + errorMessage);
                        post(answer, null);
                    }
                });
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "reverse geocoding failed", e);
                post(answer, null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    found = first(geocoder.getFromLocation(point.latitude, point.longitude, 1));
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "reverse geocoding failed", e);
                }
                post(answer, found);
            }
        }, TAG).start();
    }

    /** The point the platform geocoder gives for a place name. */
    public static void pointOf(Context context, final String name, final Answer<LatLng> answer) {
        final Geocoder geocoder = geocoder(context);
        if (geocoder == null || name == null || name.trim().isEmpty()) {
            post(answer, null);
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                geocoder.getFromLocationName(name.trim(), 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        post(answer, pointOf(first(addresses)));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.w(TAG, "geocoding failed: " + errorMessage);
                        post(answer, null);
                    }
                });
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "geocoding failed", e);
                post(answer, null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatLng found = null;
                try {
                    found = pointOf(first(geocoder.getFromLocationName(name.trim(), 1)));
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "geocoding failed", e);
                }
                post(answer, found);
            }
        }, TAG).start();
    }

    /** An address text made from the coordinates alone, for when no geocoder answers. */
    public static String coordinatesText(LatLng point) {
        return String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }

    /** One line for an address: its first address line, else its named parts joined; null if none. */
    public static String text(Address address) {
        if (address == null) {
            return null;
        }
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

    private static Address first(List<Address> addresses) {
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    private static LatLng pointOf(Address address) {
        if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
            return null;
        }
        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    private static <T> void post(final Answer<T> answer, final T value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(value);
            }
        });
    }

    private static Geocoder geocoder(Context context) {
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        return new Geocoder(context, Locale.getDefault());
    }
}
