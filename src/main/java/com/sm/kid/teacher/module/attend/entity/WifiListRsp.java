/*
 * Response envelope whose data is a list of AttendanceGroupWifi entries, on top of the
 * BaseResponse fields; the list may be null or empty.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class WifiListRsp extends BaseResponse {
    private List<AttendanceGroupWifi> data;

    public List<AttendanceGroupWifi> getData() {
        return data;
    }

    public void setData(List<AttendanceGroupWifi> data) {
        this.data = data;
    }
}
