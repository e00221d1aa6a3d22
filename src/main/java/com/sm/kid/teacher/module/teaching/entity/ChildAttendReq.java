/*
 * Request scoping an attendance query to one class on one platform for the date in msgDate. All
 * three fields are plain longs with unchecked accessors, so an unset field reads as 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChildAttendReq extends BaseRequest {
    private long classId;
    private long platformId;
    private long msgDate;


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
}
