// Stand-in for the Baidu Map SDK's TransitRouteResult: only named by the app's listeners; this
// stand-in never searches transit routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    public TransitRouteResult() {
    }
}
