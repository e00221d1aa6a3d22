/*
 * Attendance place record with name, address and coordinates, plus a group id and a submit flag
 * that are set before the group is saved. Coordinates are kept as decimal strings, so code that
 * builds a place must format them and code that reads them must parse them.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * 考勤地点。Serializable，因为地点从地图选点页通过 Intent 返回，并在设置页面之间传递。
 */
public class AttendanceGroupPlace implements Serializable {

    /**
     * Has only a setter; it ties the place to its group when the group is submitted.
     */
    private long groupId;
    private String placeName;
    private String placeAddr;
    private String lat; //纬度，十进制字符串
    private String lang; //经度，十进制字符串
    private int flag; //提交时：1 新增，-1 删除，0 未变

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
