/*
 * Stand-in for com.amap.api.maps2d.model.CameraPosition of the AMap (Gaode) 2D map SDK, the map
 * renderer that no package registry serves. Where the map looks: its centre and zoom level.
 */
package com.amap.api.maps2d.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
