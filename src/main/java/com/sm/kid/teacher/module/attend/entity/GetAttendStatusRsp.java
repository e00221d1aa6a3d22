/*
 * Reply holding one integer switch value, compared with zero by AttendanceSettingFragment.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 园所考勤功能开关的返回。
 */
public class GetAttendStatusRsp extends BaseResponse {

    private int data; //0 关闭，其他为开启

    public int getData() {
        return data;
    }
}
