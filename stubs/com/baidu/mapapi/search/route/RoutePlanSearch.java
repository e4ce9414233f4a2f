// Stand-in for the Baidu Map SDK's RoutePlanSearch (map services): a driving search answers one
// straight two-point route. Ends given by name are placed with Android's own Geocoder (through
// PlaceLookup, with the context given to SDKInitializer.initialize); when an end
// cannot be placed the answer is RESULT_NOT_FOUND with no route lines. Answers arrive on the main
// looper, after the call returns.
package com.baidu.mapapi.search.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceLookup;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {

    /** 60 km/h in metres per second. */
    private static final double DRIVING_SPEED = 60 * 1000 / 3600.0;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false (and nothing is answered) without both ends or after destroy. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        final PlanNode to = option.to;
        place(option.from, new PlaceLookup.Answer<RouteNode>() {
            @Override
            public void onAnswer(final RouteNode start) {
                place(to, new PlaceLookup.Answer<RouteNode>() {
                    @Override
                    public void onAnswer(RouteNode end) {
                        if (destroyed || listener == null) {
                            return;
                        }
                        listener.onGetDrivingRouteResult(plan(start, end));
                    }
                });
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static DrivingRouteResult plan(RouteNode start, RouteNode end) {
        if (start == null || end == null) {
            DrivingRouteResult notFound = new DrivingRouteResult(null);
            notFound.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return notFound;
        }
        float[] metres = new float[1];
        Location.distanceBetween(start.getLocation().latitude, start.getLocation().longitude,
                end.getLocation().latitude, end.getLocation().longitude, metres);
        int distance = Math.round(metres[0]);
        int duration = (int) Math.round(distance / DRIVING_SPEED);
        return new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(start, end, distance, duration)));
    }

    /** Places a node: at once when it has a point, else through the geocoder (null if not found). */
    private static void place(final PlanNode node, final PlaceLookup.Answer<RouteNode> answer) {
        if (node.location != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    answer.onAnswer(new RouteNode(node.name, node.location));
                }
            });
            return;
        }
        String name = (node.city == null ? "" : node.city) + (node.name == null ? "" : node.name);
        PlaceLookup.pointOf(SDKInitializer.getContext(), name, new PlaceLookup.Answer<LatLng>() {
            @Override
            public void onAnswer(LatLng point) {
                answer.onAnswer(point == null ? null : new RouteNode(node.name, point));
            }
        });
    }
}
