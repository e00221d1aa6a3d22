/*
 * Response envelope that wraps a TeacherDutyMonthDetail as its data, on top of the BaseResponse
 * fields.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class TeacherDutyMonthDetailRsp extends BaseResponse{
    private TeacherDutyMonthDetail data;

    public TeacherDutyMonthDetail getData() {
        return data;
    }

    public void setData(TeacherDutyMonthDetail data) {
        this.data = data;
    }
}
