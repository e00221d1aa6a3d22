/*
 * Serializable record for one trips entry: an id, a name, two start and two end times kept as
 * strings, the owning platform id, creator id, creation time as a long, and a clock count. Each
 * field has only a plain getter and setter, so values are neither validated nor related to each
 * other here.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole record takes part in Java serialization.
 */
public class AttendanceTrips implements Serializable {
    /**
     * 描述:tripsId
     */
    private long tripsId;

    /**
     * 描述:排班名称
     */
    private String tripsName;

    /**
     * 描述:上班时间1
     */
    private String timeStart1;

    /**
     * 描述:下班时间2
     */
    private String timeEnd2;

    /**
     * 描述:上班时间2
     */
    private String timeStart2;

    /**
     * 描述:下班时间1
     */
    private String timeEnd1;

    /**
     * 描述:所属园所
     */
    private long platformId;

    /**
     * 描述:创建人
     */
    private long createdBy;

    /**
     * 描述:创建时间
     */
    private long createdDate;
    /**
     * 打卡次数
     */
    private int clockCount;

    public long getTripsId() {
        return tripsId;
    }

    public void setTripsId(long tripsId) {
        this.tripsId = tripsId;
    }

    public String getTripsName() {
        return tripsName;
    }

    public void setTripsName(String tripsName) {
        this.tripsName = tripsName;
    }

    /**
     * The four times are plain strings declared in the order start1, end2, start2, end1. No check
     * requires start1 to come before end1 or start2 before end2.
     */
    public String getTimeStart1() {
        return timeStart1;
    }

    public void setTimeStart1(String timeStart1) {
        this.timeStart1 = timeStart1;
    }

    public String getTimeEnd2() {
        return timeEnd2;
    }

    public void setTimeEnd2(String timeEnd2) {
        this.timeEnd2 = timeEnd2;
    }

    public String getTimeStart2() {
        return timeStart2;
    }

    public void setTimeStart2(String timeStart2) {
        this.timeStart2 = timeStart2;
    }

    public String getTimeEnd1() {
        return timeEnd1;
    }

    public void setTimeEnd1(String timeEnd1) {
        this.timeEnd1 = timeEnd1;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Defaults to 0 when unset and is not derived from how many time strings are filled.
     */
    public int getClockCount() {
        return clockCount;
    }

    public void setClockCount(int clockCount) {
        this.clockCount = clockCount;
    }
}
