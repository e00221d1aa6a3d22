/*
 * Request body holding only the kindergarten id whose attendance trips are listed, beyond
 * BaseRequest.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询园所的考勤班次列表（/kid4/teacher/duty/attendanceTrips/list）。
 */
public class AttendanceTripsListRqt extends BaseRequest {

    private long platformId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
