/*
 * Response to a leave submission that adds only an applyId to BaseResponse; it reads as 0 when no
 * id was set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/***
 * 孩子 请假 提交
 * */

public class ChildOffApplyRsp extends BaseResponse {

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    private long applyId;
}
