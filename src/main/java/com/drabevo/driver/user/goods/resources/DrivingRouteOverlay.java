package com.drabevo.driver.user.goods.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.drabevo.driver.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on a BaiduMap: the route as a line from its start to its end, with a
 * marker at each end.
 */
public class DrivingRouteOverlay {

	private final BaiduMap mBaiduMap;
	private DrivingRouteLine mRouteLine;
	/**
	 * What addToMap put on the map, so a second call replaces it.
	 */
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	/**
	 * Puts the route set by setData on the map, in place of what an earlier call put there.
	 */
	public void addToMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
		if (mRouteLine == null) {
			return;
		}
		List<LatLng> points = routePoints();
		if (points.size() >= 2) {
			mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)
					.width(10).color(0xAA07AAF7).zIndex(0)));
		}
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
					.position(mRouteLine.getStarting().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.dw_gj_icon)).zIndex(10)));
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
					.position(mRouteLine.getTerminal().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.dw_gj_icon_hs)).zIndex(10)));
		}
	}

	/**
	 * Centres and zooms the map so the whole route is in view. Does nothing before setData.
	 */
	public void zoomToSpan() {
		if (mRouteLine == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : routePoints()) {
			builder.include(point);
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}

	private List<LatLng> routePoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			points.add(mRouteLine.getStarting().getLocation());
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			points.add(mRouteLine.getTerminal().getLocation());
		}
		return points;
	}
}
