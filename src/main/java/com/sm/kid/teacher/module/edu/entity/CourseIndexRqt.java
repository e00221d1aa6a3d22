/*
 * Builds one catalogue page query from category, sort order and paging. All four fields are
 * write-only and stay 0 if unset. So a request with no setters called asks for all categories,
 * newest first, with page and pageSize both 0.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Request for one page of the course catalogue.
 */
public class CourseIndexRqt extends BaseRequest {

    private long categoryId;//分类id，0为全部
    private long sortBy;//0最新，1最热
    private int page;
    private int pageSize;

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortBy(long sortBy) {
        this.sortBy = sortBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
