/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap (Gaode) location SDK, the
 * location device that no package registry serves. Hears the location that the client delivers.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
