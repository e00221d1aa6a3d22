/*
 * Response whose data is a ChanneInfo holding stream addresses; data is null until set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class PaymentLiveStatusRsp extends BaseResponse {

    private ChanneInfo data;

    public ChanneInfo getData() {
        return data;
    }

    public void setData(ChanneInfo data) {
        this.data = data;
    }
}
