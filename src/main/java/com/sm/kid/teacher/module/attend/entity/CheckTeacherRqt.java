/*
 * Request body extending BaseRequest with four long fields: platform id, duty date, teacher id and
 * teacherIdTemp, each set and read only through its accessor.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class CheckTeacherRqt extends BaseRequest{
    /**
     * All fields are primitive longs, so an unset one reads as 0, never null.
     */
    private long platformId;
    private long dutyDate;
    private long teacherId;
    private long teacherIdTemp;

    public long getTeacherIdTemp() {
        return teacherIdTemp;
    }

    public void setTeacherIdTemp(long teacherIdTemp) {
        this.teacherIdTemp = teacherIdTemp;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
