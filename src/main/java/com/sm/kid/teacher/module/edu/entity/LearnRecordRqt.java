/*
 * Write-only paging request. moduleId, page and pageSize are longs with setters only, and any of
 * them left unset stays 0.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Paging of the learning record.
 */
public class LearnRecordRqt extends BaseRequest {

    private long moduleId;
    private long page;
    private long pageSize;

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
