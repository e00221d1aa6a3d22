/*
 * Response type that adds a list of ChildDutyInsp entries to BaseResponse; the list stays null
 * until it is set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ChildAttendRes extends BaseResponse {
    private  List<ChildDutyInsp> data;

    public List<ChildDutyInsp> getData() {
        return data;
    }

    public void setData(List<ChildDutyInsp> data) {
        this.data = data;
    }
}
