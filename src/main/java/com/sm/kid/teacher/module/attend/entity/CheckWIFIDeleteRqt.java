/*
 * BaseRequest subclass carrying a wifi id and a platform id as primitive longs, each 0 until its
 * setter runs.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class CheckWIFIDeleteRqt extends BaseRequest{
    private long wifiId;
    private long platformId;

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getWifiId() {
        return wifiId;
    }

    public void setWifiId(long wifiId) {
        this.wifiId = wifiId;
    }
}
