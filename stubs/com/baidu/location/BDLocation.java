// Stand-in for the Baidu Location SDK's BDLocation: one locate result. getLocType() tells a fix
// (the stand-in gives TypeGpsLocation or TypeNetWorkLocation) from a failure (it gives
// TypeCriteriaException: no position could be had). Address fields stay empty unless Android's Geocoder gave an address.
package com.baidu.location;

public class BDLocation {

    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No position could be had (no provider, no permission, no last known location). */
    public static final int TypeCriteriaException = 62;
    /** A fix kept from before (never produced by this stand-in). */
    public static final int TypeCacheLocation = 65;
    /** A fix made offline (never produced by this stand-in). */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float speed;
    private float radius;
    private int satelliteNumber;
    private String time = "";
    private String addrStr = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    /** "yyyy-MM-dd HH:mm:ss" of the fix, or "" for a failure. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time == null ? "" : time;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr == null ? "" : addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    void setAddressParts(String province, String city, String district, String street) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
        this.street = street == null ? "" : street;
    }
}
