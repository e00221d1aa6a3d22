/*
 * Carries a platform id and an int switch value for attendance; the setter accepts any int and
 * checks nothing.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 开启或关闭园所考勤功能（/kid4/teacher/duty/switchMode/setStatus）。
 */
public class SetAttendStatusRqt extends BaseRequest {

    private long platformId;
    private int status; //1 开启，0 关闭

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
