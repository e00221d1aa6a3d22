/*
 * Shared request for the three bus actions: user, platform and bus batch identify the trip, and
 * lat and lang carry the current position as strings. It has the same fields as
 * SchoolBusChildInRqt, minus childId and status.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 发车、收车和上传校车位置（/kid4/bus/start、/kid4/bus/end、/kid4/bus/savePos）。
 */
public class SchoolBusOperateRqt extends BaseRequest {

    private String userName;
    private long platformId;
    private String busBatch;
    private String lat;
    private String lang; //经度

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setBusBatch(String busBatch) {
        this.busBatch = busBatch;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
