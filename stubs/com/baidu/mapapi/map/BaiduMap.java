// Stand-in for the Baidu Map SDK's BaiduMap: no map is drawn. It keeps what the app gives it
// (map status, overlays and markers, the info window, the my-location layer and its data) so the
// code runs and a test can read it back. A following my-location layer recentres the map status on
// each new location, as the real map's camera would.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    static final float MAX_ZOOM_LEVEL = 21f;
    static final float MIN_ZOOM_LEVEL = 3f;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus.Builder().zoom(12).build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // The misspelling is the SDK's method name, as the app calls it.
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mapStatus = new MapStatus(mapStatus.zoom, new LatLng(data.latitude, data.longitude));
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.applyTo(mapStatus);
        }
    }

    /** No animation is drawn, so this sets the status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM_LEVEL;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        mapView.showInfoWindowView(window == null ? null : viewFor(window));
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.showInfoWindowView(null);
    }

    /** The info window now shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    private View viewFor(final InfoWindow window) {
        if (window.getView() != null) {
            return window.getView();
        }
        Context context = mapView.getContext();
        ImageView image = new ImageView(context);
        if (window.getBitmapDescriptor() != null && window.getBitmapDescriptor().getBitmap() != null) {
            image.setImageBitmap(window.getBitmapDescriptor().getBitmap());
        }
        if (window.getListener() != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.getListener().onInfoWindowClick();
                }
            });
        }
        return image;
    }
}
