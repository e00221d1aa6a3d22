/*
 * Response envelope that wraps a TeacherDutyDayDetail as its data, on top of the BaseResponse
 * fields.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class TeacherDutyDayRsp extends BaseResponse {
    private TeacherDutyDayDetail data;

    public TeacherDutyDayDetail getData() {
        return data;
    }

    public void setData(TeacherDutyDayDetail data) {
        this.data = data;
    }
}
