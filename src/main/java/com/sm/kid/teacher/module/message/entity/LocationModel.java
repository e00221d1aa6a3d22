/*
 * Mutable latitude and longitude pair with plain accessors. Both values read 0.0 until they are
 * set.
 */
package com.sm.kid.teacher.module.message.entity;

/**
 * 一次定位结果（纬度、经度），由定位服务交给观察者。
 */
public class LocationModel {

    private double latitude;
    private double longitude;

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
}
