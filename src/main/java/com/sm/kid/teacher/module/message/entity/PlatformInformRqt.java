/*
 * Carries the filters and paging of the inform list query: class, department, platform and teacher
 * ids, a start and end date held as longs, and a page number with a page size. Each field has only
 * a setter, so nothing in this class reads the values back.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 分页查询通知列表（/kid4/teacher/message/getPlatformInforms）。
 */
public class PlatformInformRqt extends BaseRequest {

    private long classId;
    private long deptId;
    private long platformId;
    private long teacherId;
    private long dateStart;
    private long dateEnd;
    /**
     * page and pageSize stay 0 unless their setters are called, and no range is checked here.
     */
    private int page;
    private int pageSize;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
