/*
 * Request body naming one resource by resId together with the collect status to apply to it, on
 * top of the common BaseRequest fields.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class CourseCollectRqt extends BaseRequest {

    private long resId;
    /**
     * The status is a plain int code; it is 0 unless set.
     */
    private int collectStatus;//收藏状态

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
