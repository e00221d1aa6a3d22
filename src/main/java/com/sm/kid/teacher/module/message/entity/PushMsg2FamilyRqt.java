/*
 * Request body carrying an inform id and a string field cl. The id reads as zero and cl as null
 * until set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class PushMsg2FamilyRqt extends BaseRequest {

    private long informId;
    private String cl;

    public long getInformId() {
        return informId;
    }

    public void setInformId(long informId) {
        this.informId = informId;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }
}
