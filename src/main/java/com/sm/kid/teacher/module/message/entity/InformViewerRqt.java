/*
 * Request body carrying an inform id and a teacher id on top of BaseRequest; both are primitive
 * longs, so unset values read 0.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class InformViewerRqt extends BaseRequest {
    private long informId;
    private long teacherId;

    public long getInformId() {
        return informId;
    }

    public void setInformId(long informId) {
        this.informId = informId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
