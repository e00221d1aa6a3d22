/*
 * Write-only request for the class daily message summary. The platform, class and teacher ids have
 * setters but no getters, and each is 0 unless set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级当天消息汇总的查询条件（/kid4/teacher/class/indexOfClassDuty）。
 */
public class MessageIndexRqt extends BaseRequest {

    private long platformId;
    private long classId;
    private long teacherId;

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
