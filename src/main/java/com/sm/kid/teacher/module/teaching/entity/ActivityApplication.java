/*
 * Holds one sign-up entry for an activity: the child's id and name, the relation's name, a
 * portrait URL, the apply record id, how many people signed up and the apply time. Every field
 * goes through a plain getter and setter with no checks. Unset numbers read as 0 and unset strings
 * as null, and the time's unit is not fixed here.
 */
package com.sm.kid.teacher.module.teaching.entity;

public class ActivityApplication {
    private String portraitUrl;
    /**
     * Package-private, unlike the other fields, so code in this package can read or write it
     * directly without the accessors.
     */
    long childId;
    private long applyId;
    private String relationName;
    private String childName;
    private int applyPeople; //报名人数
    private long applyTime;//报名时间

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getApplyPeople() {
        return applyPeople;
    }

    public void setApplyPeople(int applyPeople) {
        this.applyPeople = applyPeople;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
}
