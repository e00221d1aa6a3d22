/*
 * Response wrapper holding one ChildInspectionDailySum; the field is public, so code can read or
 * replace it without the accessors.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class ChildInspectionDailySumRsp extends BaseResponse {
   public ChildInspectionDailySum data;

    public ChildInspectionDailySum getData() {
        return data;
    }

    public void setData(ChildInspectionDailySum data) {
        this.data = data;
    }
}
