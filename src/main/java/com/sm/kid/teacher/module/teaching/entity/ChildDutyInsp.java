/*
 * One child's entry for a duty date: id, name, a pinyin initial used for sorting, a duty status
 * code, an inspection code and a school bus code. The class is Serializable with a pinned version
 * id. Each int code is stored as given with no range check and defaults to 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

public class ChildDutyInsp implements Serializable {
    private static final long serialVersionUID = 5010336182732795911L;

    private long dutyDate;
    private long childId;
    private String childName;
    /**
     * Set by the caller; nothing here derives it from childName, so the two can disagree.
     */
    private String sortLetters;//显示数据拼音的首字母

    private int dutyType;//请假考勤 孩子状态
    private int inspType;

    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getDutyType() {
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
    }

    public int getInspType() {
        return inspType;
    }

    public void setInspType(int inspType) {
        this.inspType = inspType;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    /**
     * Declared after the other accessors, but it is an ordinary instance field like the rest and
     * defaults to 0.
     */
    private int schoolBusType;

    public int getSchoolBusType() {
        return schoolBusType;
    }

    public void setSchoolBusType(int schoolBusType) {
        this.schoolBusType = schoolBusType;
    }
}
