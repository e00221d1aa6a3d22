/*
 * Basic attendance-group record with id, name and kindergarten id. The platform id has only a
 * setter here, so the code shown can write it into a request but never reads it back.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * 考勤组的基本信息。Serializable，因为考勤组（AttendanceGroupDetail）作为 "model" 在设置页面之间传递。
 */
public class AttendanceGroup implements Serializable {

    private long groupId; //考勤组编号
    private String groupName; //考勤组名称
    private long platformId; //园所编号

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
