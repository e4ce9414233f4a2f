// Stand-in for the Baidu Location SDK's LocationClientOption: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;
    private boolean openGps;
    private boolean needAddress;
    private String coorType = "gcj02";

    public LocationClientOption() {
    }

    /**
     * Milliseconds between locate results while started. Below 1000 the client locates once per
     * start() (or requestLocation()).
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Whether the GPS provider is read too; without it only the network provider is. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** Whether results carry an address (from Android's Geocoder, when it gives one). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** Kept only: the stand-in does no coordinate conversion. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

}
