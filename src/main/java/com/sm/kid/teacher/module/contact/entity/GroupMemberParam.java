/*
 * Request parameters for fetching group members: the inherited BaseRequest fields plus a class id
 * and a platform id, both primitive longs that read as 0 when unset.
 */
package com.sm.kid.teacher.module.contact.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class GroupMemberParam extends BaseRequest {
    private long classId;
    private long platformId;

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
