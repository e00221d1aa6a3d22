/*
 * Data holder for one leave or entry application for a child: the date range, reason, class and
 * child display fields, plus its approval state and read state. It implements Serializable with a
 * fixed serialVersionUID, so instances can go through Java serialization and keep the same stream
 * id after fields change. ChildOffAPPRsp returns a list of these, and the class has no logic
 * beyond getters and setters.
 */
package com.sm.kid.teacher.module.message.entity;

import java.io.Serializable;

public class ChildOffApply implements Serializable{
    /**
     * Fixed id for Java serialization; if it is left unchanged, adding a field still lets older
     * serialized data load, with the new field at its default.
     */
    private static final long serialVersionUID = -1042842156114912816L;

    private long applyId;

    private long teacherId;                   //老师ID

    private long childIdPlatform;             //宝贝id

    private String childName;                 //宝贝名称

    /**
     * Start and end are independent longs; nothing here checks that offDateStart is not after
     * offDateEnd.
     */
    private long offDateStart;                //请假开始日期

    private long offDateEnd;                  //请假结束日期

    private String offReason;                 //请假理由

    private long classId;                     //班级ID

    private long createdBy;                   //创建老师ID

    private long createdTime;                //创建时间

    private String portraitUrl;               //宝贝头像

    private String className;                 //班级名称

    /**
     * A new object reads 0, which the field comment maps to not approved, so an unset status and a
     * pending one look the same; values outside 0 to 2 are not rejected.
     */
    private int pushStatus;                   //0：未批准，1：批准，2：拒绝

    private long pushTime;                    //push时间

    private int viewBySelf;                   //他/她的已读或未读，0：未读，1：已

    /**
     * Default 0 matches neither listed type, so 0 can only come from never setting the field or
     * setting an unlisted value.
     */
    private int offType;                      //申请类型：1：请假，2：入园申请

    /**
     * readDatetime and pushTime are plain longs left at 0 until set.
     */
    private long readDatetime;                //已读时间

    public int getViewBySelf() {
        return viewBySelf;
    }

    public void setViewBySelf(int viewBySelf) {
        this.viewBySelf = viewBySelf;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getOffDateStart() {
        return offDateStart;
    }

    public void setOffDateStart(long offDateStart) {
        this.offDateStart = offDateStart;
    }

    public long getOffDateEnd() {
        return offDateEnd;
    }

    public void setOffDateEnd(long offDateEnd) {
        this.offDateEnd = offDateEnd;
    }

    public String getOffReason() {
        return offReason;
    }

    public void setOffReason(String offReason) {
        this.offReason = offReason;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getOffType() {
        return offType;
    }

    public void setOffType(int offType) {
        this.offType = offType;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getReadDatetime() {
        return readDatetime;
    }

    public void setReadDatetime(long readDatetime) {
        this.readDatetime = readDatetime;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Static accessor for the serialization id; it returns the constant and does not affect
     * serialization itself.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
