/*
 * Response wrapper adding one MessageIndex to BaseResponse; data is null until setData is called.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class MessageIndexRsp extends BaseResponse {
    private MessageIndex data;

    public MessageIndex getData() {
        return data;
    }

    public void setData(MessageIndex data) {
        this.data = data;
    }
}
