/*
 * BaseResponse wrapper returning a list of AttendanceGroupWifi, the same element type
 * AttendanceGroupDetail uses for its wifi list.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class CheckWIFIRsp extends BaseResponse{

    private List<AttendanceGroupWifi> data;

    public List<AttendanceGroupWifi> getData() {
        return data;
    }

    public void setData(List<AttendanceGroupWifi> data) {
        this.data = data;
    }
}
