/*
 * Mutable holder for one day's trip: a name, a clock count and up to four times. Nothing here
 * checks that the count matches the times filled in. With a count of 2 only the first on/off pair
 * is used, and with 0 none are.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 一天的考勤班次：名称、打卡次数和上下班时间（"HH:mm:ss"）。
 * Serializable（经 BaseRequest），因为它随 ClassesDay 在设置页面之间通过 Intent 传递。
 */
public class ClassesSettingRqt extends BaseRequest {

    private String classesName; //班次名称
    private int groupCount; //打卡次数：2 或 4，0 表示休息
    private String firstTime; //上班1
    private String secondTime; //下班1
    private String thirdTime; //上班2
    private String fourTime; //下班2

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    /**
     * Setting the count does not clear the third and fourth times, so going from 4 to 2 leaves the
     * old values in place unless they are reset.
     */
    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(String secondTime) {
        this.secondTime = secondTime;
    }

    public String getThirdTime() {
        return thirdTime;
    }

    public void setThirdTime(String thirdTime) {
        this.thirdTime = thirdTime;
    }

    public String getFourTime() {
        return fourTime;
    }

    public void setFourTime(String fourTime) {
        this.fourTime = fourTime;
    }
}
