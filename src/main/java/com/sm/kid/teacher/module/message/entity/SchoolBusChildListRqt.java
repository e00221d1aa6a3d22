/*
 * Request for the children of one bus batch, carrying busBatch, a userName and a platformId. The
 * strings stay null and platformId stays zero unless set.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class SchoolBusChildListRqt extends BaseRequest {

    private String  busBatch;
    private String  userName;
    private long    platformId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }



    public String getBusBatch() {
        return busBatch;
    }

    public void setBusBatch(String busBatch) {
        this.busBatch = busBatch;
    }
}
