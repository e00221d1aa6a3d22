/*
 * Query for one day's leave or medication list, made of the day as msgDate and the platform, class
 * and teacher ids. All four are write-only through setters, with no getters here.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 某天请假或委托服药列表的查询条件。classId 为 0 时查询整个园所。
 */
public class PlatformLeaveRqt extends BaseRequest {

    private long msgDate;
    private long platformId;
    private long classId;
    private long teacherId;

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
