/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap (Gaode) search SDK, the
 * geocoding service that no package registry serves. The answer to a point-to-address question.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
