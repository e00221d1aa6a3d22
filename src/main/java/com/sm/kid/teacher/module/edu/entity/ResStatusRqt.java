/*
 * Request that names one resource by resId, plus BaseRequest fields; resId is 0 unless set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ResStatusRqt extends BaseRequest {
    private long resId;//资源id

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
