/*
 * BaseRequest subclass with a single long wifi id that defaults to 0 when unset.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class DeleWifiRqt extends BaseRequest {
    private long   wifiId;

    public long getWifiId() {
        return wifiId;
    }

    public void setWifiId(long wifiId) {
        this.wifiId = wifiId;
    }
}
