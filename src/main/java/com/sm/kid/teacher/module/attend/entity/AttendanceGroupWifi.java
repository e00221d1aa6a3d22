/*
 * WiFi record for an attendance group: display name, SSID and id, plus the submit flag. The id has
 * no setter, so it is only filled from server data, and an entry built locally keeps the default
 * 0.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * 考勤 WiFi。Serializable，因为 WiFi 列表在设置页面之间通过 Intent 传递。
 */
public class AttendanceGroupWifi implements Serializable {

    private long wifiId;
    private String wifiName;
    private String ssid;
    private int flag; //提交时：1 新增，-1 删除，0 未变

    public long getWifiId() {
        return wifiId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
