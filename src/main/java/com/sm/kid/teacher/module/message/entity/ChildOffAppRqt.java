/*
 * Request body that wraps a single ChildOff object from the teaching module around BaseRequest;
 * the reference is null until set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.module.teaching.entity.ChildOff;

public class ChildOffAppRqt extends BaseRequest{
    private ChildOff childOff;

    public ChildOff getChildOff() {
        return childOff;
    }

    public void setChildOff(ChildOff childOff) {
        this.childOff = childOff;
    }
}
