/*
 * Wrapper request whose only field is a JSON string that the caller has already serialized.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 考勤接口的通用请求：bean 是实体（考勤组、打卡记录）的 JSON 字符串。
 */
public class BaseAttendRqt extends BaseRequest {

    private String bean;

    public void setBean(String bean) {
        this.bean = bean;
    }
}
