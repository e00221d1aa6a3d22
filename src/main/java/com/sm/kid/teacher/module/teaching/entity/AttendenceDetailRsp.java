/*
 * Response type that adds a single InspectionDaily to BaseResponse, not a list; it is null until
 * set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class AttendenceDetailRsp extends BaseResponse {
    private InspectionDaily  data;

    public InspectionDaily getData() {
        return data;
    }

    public void setData(InspectionDaily data) {
        this.data = data;
    }
}
