/*
 * Request naming a single reply by replyId; the field is package-private and reads 0 until it is
 * set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ActivityReplyDeleteReq extends BaseRequest{
    long replyId;

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }
}
