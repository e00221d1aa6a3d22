/*
 * BaseResponse wrapper whose data is a list of AttendanceGroupPlace, the element type of
 * AttendanceGroupDetail's place list.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ListAttendanceGroupPlaceRsp extends BaseResponse{
    private List<AttendanceGroupPlace> data;

    public List<AttendanceGroupPlace> getData() {
        return data;
    }

    public void setData(List<AttendanceGroupPlace> data) {
        this.data = data;
    }
}
