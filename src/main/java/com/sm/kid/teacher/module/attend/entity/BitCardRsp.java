/*
 * BaseResponse wrapper whose data field carries a single TeacherDutyClock rather than a list.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class BitCardRsp extends BaseResponse{

   private TeacherDutyClock data;

    public TeacherDutyClock getData() {
        return data;
    }

    public void setData(TeacherDutyClock data) {
        this.data = data;
    }
}
