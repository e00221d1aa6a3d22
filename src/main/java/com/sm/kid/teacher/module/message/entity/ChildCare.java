/*
 * Plain data holder for one care record about a child: ids, dates, description text, a voice URL
 * and display fields, each reached through a getter and setter pair. ChildCareRsp carries a list
 * of these. The class has no logic, so any value passes through unchecked, and numeric fields
 * default to 0 while strings default to null.
 */
package com.sm.kid.teacher.module.message.entity;

public class ChildCare {
    private long careId;                      //关懷id
    private long teacherId;                   //老师ID
    /**
     * childIdPlatform is a primitive long, so a missing id cannot be told apart from id 0.
     */
    private long childIdPlatform;             //宝贝id
    private String childName;                 //宝贝名称
    /**
     * Dates and times are kept as long with no unit fixed here, and an unset value reads 0.
     */
    private long careDate;                    //关懷入园日期
    private String careDesc;                  //关懷描述
    private long classId;                     //班级ID
    private long createdBy;                   //创建老师ID
    private long createdDatetime;             //创建时间
    /**
     * Null until set; the URL is stored as given, with no format check.
     */
    private String careVoiceUrl;              //关怀描述语音url
    private String portraitUrl;               //宝贝头像
    private String className;                 //班级名称
    /**
     * Plain int with no range check: any value is stored, and a new object reads 0, which the
     * field comment counts as unread.
     */
    private int viewBySelf;                   //他/她的已读或未读，0：未读，1：已

    public long getCareId() {
        return careId;
    }

    public void setCareId(long careId) {
        this.careId = careId;
    }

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

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getCareDate() {
        return careDate;
    }

    public void setCareDate(long careDate) {
        this.careDate = careDate;
    }

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getCareVoiceUrl() {
        return careVoiceUrl;
    }

    public void setCareVoiceUrl(String careVoiceUrl) {
        this.careVoiceUrl = careVoiceUrl;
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
}
