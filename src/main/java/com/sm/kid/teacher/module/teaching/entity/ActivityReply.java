/*
 * Response type that adds a list of ActivityReplyItem replies to BaseResponse; the list stays null
 * until setData stores one.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ActivityReply extends BaseResponse {
    List<ActivityReplyItem> data;

    public List<ActivityReplyItem> getData() {
        return data;
    }

    public void setData(List<ActivityReplyItem> data) {
        this.data = data;
    }
}
