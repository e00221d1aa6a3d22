/*
 * Response type that adds a list of InspectionDaily entries to BaseResponse, unlike
 * AttendenceDetailRsp, which holds just one.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendenceRecordlRsp extends BaseResponse {
    private List<InspectionDaily>  data;

    public List<InspectionDaily> getData() {
        return data;
    }

    public void setData(List<InspectionDaily> data) {
        this.data = data;
    }
}
