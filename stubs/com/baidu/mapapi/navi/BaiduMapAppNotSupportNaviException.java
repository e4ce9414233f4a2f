// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException: thrown when no map app
// that can navigate is there to hand the trip to.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
