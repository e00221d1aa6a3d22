/*
 * Request body for submitting a leave: the inherited BaseRequest fields plus one ChildOffApply,
 * which stays null until setChildOffApply is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/***
 * 提交孩子请假
 * */
public class ChildOffApplyParam extends BaseRequest {

    public ChildOffApply getChildOffApply() {
        return childOffApply;
    }

    public void setChildOffApply(ChildOffApply childOffApply) {
        this.childOffApply = childOffApply;
    }

    private ChildOffApply childOffApply;
}
