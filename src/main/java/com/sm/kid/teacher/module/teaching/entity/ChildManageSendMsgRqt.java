/*
 * Request carrying a class id, platform id, the child's platform-side id, the platform's name and
 * the teacher's name in appUserName. Every value passes through plain accessors with no checks, so
 * unset ids read as 0 and unset names as null.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChildManageSendMsgRqt extends BaseRequest {
    private long classId;
    private long platformId;
    /**
     * A platform-side child id, as opposed to the family-side id that BabyFollow keeps in a
     * separate field.
     */
    private long childIdPlatform;
    private String platformName;
    private String appUserName; //老师名字

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }
}
