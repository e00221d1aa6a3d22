/*
 * Response envelope whose data field carries one PlatformDutyDay next to the fields inherited from
 * BaseResponse.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class PlatformDutyDayMasterRsp extends BaseResponse {
    private PlatformDutyDay data;

    public PlatformDutyDay getData() {
        return data;
    }

    public void setData(PlatformDutyDay data) {
        this.data = data;
    }
}
