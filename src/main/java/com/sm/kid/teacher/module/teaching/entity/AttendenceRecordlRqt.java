/*
 * Another request with the same child id, class id, platform id and date span shape as
 * AttendenceDetailRqt, kept as its own class. Values go in and out through unchecked accessors and
 * default to 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class AttendenceRecordlRqt extends BaseRequest {
    private long childIdPlatform;
    private long classId;
    private long platformId;
    /**
     * dateStart and dateEnd are stored as given, so a reversed or zero span passes through
     * unchanged.
     */
    private long dateStart;
    private long dateEnd;

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }
}
