/*
 * Request body carrying a class id and a message date, both long values that stay zero unless set,
 * on top of whatever BaseRequest sends.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class PlatformDaily_ClassRqt extends BaseRequest {

    public long msgDate;

    public long classId;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }


    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }
}
