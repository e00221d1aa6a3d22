/*
 * Request that changes one child's boarding status. It names the user, platform, bus batch and
 * child, gives the new status as a string, and gives the bus position as latitude and longitude
 * strings; every field is set through a setter and none is read back here.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 修改一名幼儿的乘车状态（/kid4/bus/setChildStatus），带上当前校车位置。
 */
public class SchoolBusChildInRqt extends BaseRequest {

    private String userName;
    private long platformId;
    private String busBatch;
    private long childId;
    private String status;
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

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
