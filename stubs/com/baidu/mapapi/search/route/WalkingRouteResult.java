// Stand-in for the Baidu Map SDK's WalkingRouteResult: only named by the app's listeners; this
// stand-in never searches walking routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    public WalkingRouteResult() {
    }
}
