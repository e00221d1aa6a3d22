/*
 * Write-only query for the daily inspection summary. The park and class ids have setters but no
 * getters, and both are 0 until set.
 */
package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 当天晨检汇总的查询条件（/kid4/school/class/inspSummary）。classId 为 0 时查询整个园所。
 */
public class InspSummaryRqt extends BaseRequest {

    private long platformId;
    private long classId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
