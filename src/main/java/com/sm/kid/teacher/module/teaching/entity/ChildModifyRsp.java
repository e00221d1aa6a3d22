/*
 * Response type that adds one ChildPlatform payload to BaseResponse; it is null until setData is
 * called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class ChildModifyRsp extends BaseResponse {
    private ChildPlatform  data;

    public ChildPlatform getData() {
        return data;
    }

    public void setData(ChildPlatform data) {
        this.data = data;
    }
}
