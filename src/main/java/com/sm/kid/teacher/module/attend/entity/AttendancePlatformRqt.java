/*
 * Request body holding only the kindergarten id for which candidate teachers are queried.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询可加入考勤组的教师（/kid4/teacher/duty/attendanceGroupCandidate/list）。
 */
public class AttendancePlatformRqt extends BaseRequest {

    private long platformId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
