/*
 * Paging request for system informs. page is an int while pageSize and userType are longs, and
 * each of the three stays 0 unless set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 分页查询系统通知（/kid4/system/inform）。
 */
public class SystemInfoRqt extends BaseRequest {

    private int page;
    private long pageSize;
    private long userType; //2 老师

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }
}
