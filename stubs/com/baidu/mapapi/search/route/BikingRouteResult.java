// Stand-in for the Baidu Map SDK's BikingRouteResult: only named by the app's listeners; this
// stand-in never searches biking routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    public BikingRouteResult() {
    }
}
