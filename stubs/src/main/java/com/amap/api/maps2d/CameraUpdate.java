/*
 * Stand-in for com.amap.api.maps2d.CameraUpdate of the AMap (Gaode) 2D map SDK, the map renderer
 * that no package registry serves. A camera move: the position the map is to look at.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
