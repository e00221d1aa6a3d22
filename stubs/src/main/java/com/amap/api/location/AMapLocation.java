/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap (Gaode) location SDK, the location
 * device that no package registry serves. A fix: coordinates (from android.location.Location), the
 * address it lies at, the city named in that address, and an error code (0 = success).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(double latitude, double longitude, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The address up to and with its first "市", or the whole address when it names no city. */
    public String getCity() {
        int end = address.indexOf('市');
        return end < 0 ? address : address.substring(0, end + 1);
    }

    public String getPoiName() {
        return address;
    }
}
