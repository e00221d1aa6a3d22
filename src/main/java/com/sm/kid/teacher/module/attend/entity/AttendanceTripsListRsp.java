/*
 * BaseResponse wrapper whose data holds a list of AttendanceTrips, null until setData stores the
 * given list reference.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendanceTripsListRsp extends BaseResponse {

    private List<AttendanceTrips> data;

    public List<AttendanceTrips> getData() {
        return data;
    }

    public void setData(List<AttendanceTrips> data) {
        this.data = data;
    }
}
