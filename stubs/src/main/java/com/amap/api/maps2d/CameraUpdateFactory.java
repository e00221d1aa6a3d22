/*
 * Stand-in for com.amap.api.maps2d.CameraUpdateFactory of the AMap (Gaode) 2D map SDK, the map
 * renderer that no package registry serves. Makes camera moves.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(new CameraPosition(target, zoom));
    }
}
