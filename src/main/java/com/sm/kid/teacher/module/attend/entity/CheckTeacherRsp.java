/*
 * BaseResponse wrapper whose data field holds a list of CheckTeacher entries, null until setData
 * is called.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class CheckTeacherRsp extends BaseResponse{

    private List<CheckTeacher> data;

    public List<CheckTeacher> getData() {
        return data;
    }

    public void setData(List<CheckTeacher> data) {
        this.data = data;
    }
}
