/*
 * Write-only request with setters and no getters. Every field is a long and reads 0 unless set, so
 * an unset classId gives the whole-park query.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 某天重点观察幼儿列表的查询条件（/kid4/teacher/message/listChildCare）。classId 为 0 时查询整个园所。
 */
public class PlatformFocusRqt extends BaseRequest {

    /**
     * The day to query, held as a long like the time fields elsewhere in these requests.
     */
    private long msgDate;
    private long platformId;
    private long teacherId;
    private long classId;

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
