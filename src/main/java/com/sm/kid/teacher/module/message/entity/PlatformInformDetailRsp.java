/*
 * Response wrapper whose public data field holds one PlatformInformDetail, exposed through
 * getModel and setModel rather than through data-named accessors.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 通知消息的对象
 */
public class PlatformInformDetailRsp extends BaseResponse {

    public PlatformInformDetail data;

    public PlatformInformDetail getModel() {
        return data;
    }

    public void setModel(PlatformInformDetail data) {
        this.data = data;
    }
}
