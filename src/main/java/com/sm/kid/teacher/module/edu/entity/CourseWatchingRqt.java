package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request to change the learning record of one resource.
 */
public class CourseWatchingRqt extends BaseRequest {

    private int type;//0=记录观看，1=移除记录
    /**
     * Both types carry the same resId, so removing a record needs the id it was recorded with.
     */
    private long resId;//资源id

    public void setType(int type) {
        this.type = type;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
