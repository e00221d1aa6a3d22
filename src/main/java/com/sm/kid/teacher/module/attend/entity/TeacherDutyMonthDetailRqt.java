/*
 * Request body asking for one teacher's attendance for one month within one kindergarten, with the
 * BaseRequest fields added. Its reply comes back as TeacherDutyMonthDetailRsp.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Project: com.sm.kid.teacher
 * <p>
 * Description：单个教师上班考勤月详情
 */
public class TeacherDutyMonthDetailRqt extends BaseRequest {
    private long platformId;    //幼儿园ID
    private long teacherId;     //教师ID
    /**
     * The same month-start value that TeacherDutyMonthDetail.dutyMonth echoes back.
     */
    private long dutyMonth;     //排班月份，第一天，00:00:00的时间点


    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public long getDutyMonth() {
        return dutyMonth;
    }

    public void setDutyMonth(long dutyMonth) {
        this.dutyMonth = dutyMonth;
    }
}
