/*
 * Request body that adds one long applyId to BaseRequest; because it is a primitive, it reads 0
 * until setApplyId is called.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ApproveChildOffApplyRqt extends BaseRequest {
    private long applyId;

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }
}
