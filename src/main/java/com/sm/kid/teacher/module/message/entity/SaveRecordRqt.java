/*
 * Request body with a platform id, a teacher id, and the strings duuid, bssid and ssid. The ids
 * are boxed Long, unlike the primitive longs in the sibling requests, so each stays null until
 * set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

//保存定位信息
public class SaveRecordRqt extends BaseRequest {

    /**
     * An unset id reads back as null here, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long    platformId;
    private String  duuid;
    private String  bssid;
    private Long    teacherId;
    private String  ssid;

    public Long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Long platformId) {
        this.platformId = platformId;
    }

    public String getDuuid() {
        return duuid;
    }

    public void setDuuid(String duuid) {
        this.duuid = duuid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
