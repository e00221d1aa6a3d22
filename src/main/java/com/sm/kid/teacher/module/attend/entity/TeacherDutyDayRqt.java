/*
 * Request body naming the teacher and the day to look up; both are plain longs and stay 0 if not
 * set.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询教师某天的排班与打卡详情（/kid4/teacher/duty/teacherDay/detail）。
 */
public class TeacherDutyDayRqt extends BaseRequest {

    private long teacherId;
    private long dutyDate; //日期，当天零点的时间戳

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }
}
