// Stand-in for the Baidu Location SDK's LocationClient (a device): hands on to Android's own
// LocationManager. start() locates at once (on the main looper, after the call returns) from the
// last known location of the network provider, and of the GPS provider when the option opens it,
// taking the newer; with a scan span of 1000 ms or more it locates again every span until stop().
// Each result goes to every registered listener; with no position to be had the result has
// locType BDLocation.TypeCriteriaException. With the option's need-address set, a fix waits for
// Android's Geocoder (through PlaceLookup) and carries its address when it gives one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLookup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** True from start() until its first locate has run. */
    private boolean firstLocatePending;

    private final Runnable periodicLocate = new Runnable() {
        @Override
        public void run() {
            firstLocatePending = false;
            if (!started) {
                return;
            }
            locateAndDeliver();
            if (started && option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    private final Runnable singleLocate = new Runnable() {
        @Override
        public void run() {
            if (started) {
                locateAndDeliver();
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** While started, a new scan span takes effect from now (the first locate still comes at once). */
    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
        if (started && !firstLocatePending) {
            mainHandler.removeCallbacks(periodicLocate);
            if (this.option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(periodicLocate, this.option.getScanSpan());
            }
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        firstLocatePending = true;
        mainHandler.post(periodicLocate);
    }

    public void stop() {
        started = false;
        firstLocatePending = false;
        mainHandler.removeCallbacks(periodicLocate);
        mainHandler.removeCallbacks(singleLocate);
    }

    public boolean isStarted() {
        return started;
    }

    /** Locates once more. Returns 0 when a result will come, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(singleLocate);
        return 0;
    }

    private void locateAndDeliver() {
        final BDLocation location = locate();
        if (!option.isNeedAddress() || location.getLocType() == BDLocation.TypeCriteriaException) {
            deliver(location);
            return;
        }
        PlaceLookup.addressOf(context, new LatLng(location.getLatitude(), location.getLongitude()),
                new PlaceLookup.Answer<Address>() {
                    @Override
                    public void onAnswer(Address address) {
                        if (address != null) {
                            location.setAddressParts(address.getAdminArea(), address.getLocality(),
                                    address.getSubLocality(), address.getThoroughfare());
                            location.setAddrStr(PlaceLookup.text(address));
                        }
                        if (started) {
                            deliver(location);
                        }
                    }
                });
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        Location fix = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            if (option.isOpenGps()) {
                Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
                if (gps != null && (fix == null || gps.getTime() >= fix.getTime())) {
                    fix = gps;
                }
            }
        }
        BDLocation result = new BDLocation();
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setSpeed(fix.hasSpeed() ? fix.getSpeed() * 3.6f : 0f);
        result.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0f);
        result.setSatelliteNumber(fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0);
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis())));
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                return manager.getLastKnownLocation(provider);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "cannot read provider " + provider, e);
        }
        return null;
    }
}
