/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap (Gaode) search SDK, the
 * geocoding service that no package registry serves. The answer to an address-to-point search,
 * which the app never makes; it appears only in the listener's signature.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
