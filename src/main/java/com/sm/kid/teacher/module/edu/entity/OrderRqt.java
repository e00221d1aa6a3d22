package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request for one page of the user's orders.
 */
public class OrderRqt extends BaseRequest {

    /**
     * This is the same paging pair as CourseIndexRqt, without a category or a sort.
     */
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
