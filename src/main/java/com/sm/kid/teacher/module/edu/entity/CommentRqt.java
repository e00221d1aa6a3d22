package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request for one page of the comments on a resource.
 */
public class CommentRqt extends BaseRequest {

    private long resId;//资源id
    /**
     * No defaults: page and pageSize are sent as 0 unless they are set.
     */
    private int page;
    private int pageSize;

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
