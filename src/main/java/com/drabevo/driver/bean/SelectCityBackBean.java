package com.drabevo.driver.bean;

import java.io.Serializable;

/**
 * A chosen place: site is the display name; getProvince, getCity and getCounty hold the area
 * codes (the ones not chosen stay as given, possibly null).
 */
public class SelectCityBackBean implements Serializable {
    private String site;

    private String getProvince;

    private String getCity;

    private String getCounty;

    public SelectCityBackBean() {
    }

    public SelectCityBackBean(String site, String getProvince, String getCity, String getCounty) {
        this.site = site;
        this.getProvince = getProvince;
        this.getCity = getCity;
        this.getCounty = getCounty;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getGetProvince() {
        return getProvince;
    }

    public String getGetCity() {
        return getCity;
    }

    public void setGetCity(String getCity) {
        this.getCity = getCity;
    }

    public String getGetCounty() {
        return getCounty;
    }
}
