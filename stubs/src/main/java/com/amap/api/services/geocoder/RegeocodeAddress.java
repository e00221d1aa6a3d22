/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap (Gaode) search SDK, the
 * geocoding service that no package registry serves. The address found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
