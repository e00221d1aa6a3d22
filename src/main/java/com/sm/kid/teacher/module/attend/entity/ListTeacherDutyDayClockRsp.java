/*
 * BaseResponse wrapper holding a list of TeacherDutyDayClock entries in data, null until setData
 * stores one.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ListTeacherDutyDayClockRsp extends BaseResponse{
    private List<TeacherDutyDayClock> data;

    public List<TeacherDutyDayClock> getData() {
        return data;
    }

    public void setData(List<TeacherDutyDayClock> data) {
        this.data = data;
    }
}
