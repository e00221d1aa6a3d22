/*
 * Request carrying a batch of child status changes for one class on one platform, sent by the
 * given teacher for the date in msgDate. Each entry in cl is a ChildLeaveStatus. The list
 * reference is stored and returned unchanged, and it is null until set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.List;

public class AlterChildDutyStatus extends BaseRequest {
    private long classId;
    private long platformId;
    private long teacherId; //老师id

    private long msgDate; //消息日期
    /**
     * Empty or null lists are not rejected here.
     */
    private List<ChildLeaveStatus> cl; //修改状态列表


    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public List<ChildLeaveStatus> getCl() {
        return cl;
    }

    public void setCl(List<ChildLeaveStatus> cl) {
        this.cl = cl;
    }
}
