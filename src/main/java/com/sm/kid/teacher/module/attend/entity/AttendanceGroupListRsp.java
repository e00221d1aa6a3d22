/*
 * BaseResponse wrapper whose data field carries a list of AttendanceGroupDetail objects; data
 * stays null until setData is called.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendanceGroupListRsp extends BaseResponse {

    private List<AttendanceGroupDetail> data;

    public List<AttendanceGroupDetail> getData() {
        return data;
    }

    public void setData(List<AttendanceGroupDetail> data) {
        this.data = data;
    }
}
