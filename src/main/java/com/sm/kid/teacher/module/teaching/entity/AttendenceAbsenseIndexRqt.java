/*
 * Request that scopes a lookup to one child id, class and platform over the span from dateStart to
 * dateEnd. Its fields match those of AttendenceDetailRqt and AttendenceRecordlRqt one for one, but
 * each is a separate type, so a change to one does not reach the others.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class AttendenceAbsenseIndexRqt extends BaseRequest {
    private long childIdPlatform;
    private long classId;
    private long platformId;
    /**
     * Nothing here checks that dateStart is not after dateEnd.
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
