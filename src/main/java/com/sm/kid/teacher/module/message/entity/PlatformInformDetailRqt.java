/*
 * Request for one notice's detail, naming the notice by infoId and the asking teacher by
 * teacherId. Both ids stay zero if never set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 通知消息的对象
 */
public class PlatformInformDetailRqt extends BaseRequest {

    private long infoId;

    private long teacherId;

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
