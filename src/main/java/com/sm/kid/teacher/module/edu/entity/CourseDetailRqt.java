/*
 * Request carrying just the resource id whose course detail is requested, plus BaseRequest fields.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class CourseDetailRqt extends BaseRequest {

    private long resId;//资源id

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
