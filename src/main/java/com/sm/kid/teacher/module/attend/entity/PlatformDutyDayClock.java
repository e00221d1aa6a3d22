/*
 * Serializable holder for one teacher's clock-in picture on one scheduled day, built from setters
 * and read through getters with no logic of its own. It keeps up to four expected punch times
 * beside up to four actual ones, and slot n of the expected times lines up with slot n of the
 * actual times. The class checks nothing, so any mix of filled and null slots is kept as given.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * Project: com.sm.kid.teacher
 * <p>
 * Description：平台当天排班详情中教师的打卡情况
 */
public class PlatformDutyDayClock implements Serializable {

    /**
     * Kept as a raw long, the same way dutyDate is held in the other duty types in this package.
     */
    private long dutyDate;      //排班日期

    private long teacherId;     //教师ID
    private String teacherName;  //姓名

    /** 默认打卡点(4次打卡的时候有值) */
    private String groupTime1; //默认打卡时间
    /**
     * Slots 2 to 4 follow slot 1 in punch order, so groupTime3 is the third expected punch of the
     * day.
     */
    private String groupTime2; //默认打卡时间
    private String groupTime3; //默认打卡时间
    private String groupTime4; //默认打卡时间

    /** 实际打卡点 */
    private String realTime1; //实际打卡时间
    /**
     * Each real slot answers the groupTime slot with the same number; a null or empty value here
     * beside a filled groupTime slot is how a missed punch would show.
     */
    private String realTime2; //实际打卡时间
    private String realTime3; //实际打卡时间
    private String realTime4; //实际打卡时间

    /** 应该有的打卡记录 */
    private String groupName;    //排班组名
    /**
     * Nothing here keeps this value in the 0 to 4 range or in step with how many slots are filled.
     * For example, 2 with three groupTime slots set is stored unchanged.
     */
    private int groupClock;     //排班组每天打卡的标识，0:当天无需打卡，1:打卡1次，2:打卡2次，3:打卡3次，4:打卡4次


    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getGroupTime1() {
        return groupTime1;
    }

    public void setGroupTime1(String groupTime1) {
        this.groupTime1 = groupTime1;
    }

    public String getGroupTime2() {
        return groupTime2;
    }

    public void setGroupTime2(String groupTime2) {
        this.groupTime2 = groupTime2;
    }

    public String getGroupTime3() {
        return groupTime3;
    }

    public void setGroupTime3(String groupTime3) {
        this.groupTime3 = groupTime3;
    }

    public String getGroupTime4() {
        return groupTime4;
    }

    public void setGroupTime4(String groupTime4) {
        this.groupTime4 = groupTime4;
    }

    public String getRealTime1() {
        return realTime1;
    }

    public void setRealTime1(String realTime1) {
        this.realTime1 = realTime1;
    }

    public String getRealTime2() {
        return realTime2;
    }

    public void setRealTime2(String realTime2) {
        this.realTime2 = realTime2;
    }

    public String getRealTime3() {
        return realTime3;
    }

    public void setRealTime3(String realTime3) {
        this.realTime3 = realTime3;
    }

    public String getRealTime4() {
        return realTime4;
    }

    public void setRealTime4(String realTime4) {
        this.realTime4 = realTime4;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupClock() {
        return groupClock;
    }

    public void setGroupClock(int groupClock) {
        this.groupClock = groupClock;
    }
}
