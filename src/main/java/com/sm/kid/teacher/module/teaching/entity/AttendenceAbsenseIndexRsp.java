/*
 * Response type that adds a list of ChildOff entries to BaseResponse; the list is null until it is
 * set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendenceAbsenseIndexRsp extends BaseResponse {
    private List<ChildOff>  data;

    public List<ChildOff> getData() {
        return data;
    }

    public void setData(List<ChildOff> data) {
        this.data = data;
    }
}
