/*
 * Server reply whose data is one integer status, asked for before a clock in or out.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 打卡前询问打卡状态（/kid4/teacher/duty/teacherClock/askStatus）的返回。
 */
public class BitCardStatusRsp extends BaseResponse {

    private int data; //1 正常，2 迟到，3 早退

    public int getData() {
        return data;
    }
}
