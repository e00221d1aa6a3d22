/*
 * Request holding a child id, class id, platform id and a dateStart to dateEnd span. These are the
 * same fields as AttendenceAbsenseIndexRqt, declared in a separate type. Each setter stores its
 * value with no check, so unset fields read as 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class AttendenceDetailRqt extends BaseRequest {
    private long childIdPlatform;
    private long classId;
    private long platformId;
    /**
     * The span bounds are plain longs; no order between them and no unit is enforced.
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
