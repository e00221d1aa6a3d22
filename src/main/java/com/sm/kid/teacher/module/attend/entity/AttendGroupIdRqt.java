/*
 * Request body that carries only the id of the attendance group, beyond the fields of BaseRequest.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 按编号删除考勤组（/kid4/teacher/duty/attendanceGroup/del）。
 */
public class AttendGroupIdRqt extends BaseRequest {

    private long groupId;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
