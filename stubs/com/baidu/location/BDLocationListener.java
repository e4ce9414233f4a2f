// Stand-in for the Baidu Location SDK's BDLocationListener: receives each locate result from a
// LocationClient on the main thread, failures included (see BDLocation.getLocType()).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
