/*
 * Stand-in for com.amap.api.maps2d.model.LatLng of the AMap (Gaode) 2D map SDK, the map renderer
 * that no package registry serves. A point in degrees.
 */
package com.amap.api.maps2d.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
