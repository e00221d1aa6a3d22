/*
 * Request body with only the kindergarten id; AttendanceSettingFragment sends it on every resume.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询园所是否开启考勤功能（/kid4/teacher/duty/switchMode/getStatus）。
 */
public class GetAttendStatusRqt extends BaseRequest {

    private long platformId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
