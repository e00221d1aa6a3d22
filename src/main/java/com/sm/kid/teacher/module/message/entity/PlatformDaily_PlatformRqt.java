/*
 * Request body pairing a platform id with a message date. Both are private long fields that read
 * as zero until set, and the class is built on BaseRequest.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class PlatformDaily_PlatformRqt extends BaseRequest {

    private long platformId;

    private long msgDate;

    private long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }


    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }
}
