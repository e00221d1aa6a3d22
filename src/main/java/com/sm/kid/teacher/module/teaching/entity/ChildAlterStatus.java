/*
 * Request pairing one int status with the children named in childIdList, within a class and
 * platform. The ids travel as a single string. The status codes' meanings are not defined here, so
 * any int passes through unchecked.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChildAlterStatus extends BaseRequest {
    private long platformId;
    private String childIdList;
    private int status;
    private long classId;

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getChildIdList() {
        return childIdList;
    }

    public void setChildIdList(String childIdList) {
        this.childIdList = childIdList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
