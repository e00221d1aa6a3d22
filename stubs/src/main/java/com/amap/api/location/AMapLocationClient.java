/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap (Gaode) location SDK: the
 * location device, which no package registry serves and which needs GPS and AMap's servers. The
 * location comes from settings, the Java system properties amap.lat and amap.lng (default
 * 39.9042, 116.4074, Beijing) and amap.address (default 北京市东城区). startLocation delivers that
 * fix to the listener on the main looper, once per start: the setting does not move, so repeats at
 * the option's interval would bring nothing new. stopLocation drops a fix not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = new AMapLocation(
                Double.parseDouble(System.getProperty("amap.lat", "39.9042")),
                Double.parseDouble(System.getProperty("amap.lng", "116.4074")),
                System.getProperty("amap.address", "北京市东城区"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }
}
