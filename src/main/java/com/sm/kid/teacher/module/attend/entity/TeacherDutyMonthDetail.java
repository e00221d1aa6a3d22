/*
 * Monthly attendance summary for one teacher: day totals, punch counts by outcome, and lists of
 * the individual TeacherDutyClock entries behind the late, early, missed and out counts. All
 * values arrive filled in, and the class keeps no sum or count in step, so a maintainer must not
 * assume dutyDay equals realDay plus holidayDay or that a count equals its list size.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.util.List;

public class TeacherDutyMonthDetail {
    private long teacherId;     //教师ID
    /**
     * One long marking the start of the month, matching dutyMonth in TeacherDutyMonthDetailRqt.
     */
    private long dutyMonth;     //排班月份，第一天，00:00:00的时间点

    /** 排班天数统计信息 */
    private int dutyDay;      //排班天数 = realDay + holidayDay
    private int realDay;      //实际排班天数
    private int holidayDay;   //节假日天数
    /**
     * The number of scheduled days that had no abnormal punch, so it is expected to be at most
     * dutyDay.
     */
    private int rightDay;     //排班正常天数

    /** 排班打卡次数统计信息 */
    private int rightClock;   //打卡正常的次数
    private int lateClock;    //打卡迟到的次数
    private int earlyClock;   //打卡早退的次数
    private int missClock;    //打卡未打的次数
    private int outClock;     //打卡外勤的次数

    /** 打卡异常次数的列表 */
    private List<TeacherDutyClock> lateList;
    private List<TeacherDutyClock> earlyList;
    private List<TeacherDutyClock> missList;
    private List<TeacherDutyClock> outList;


    public long getDutyMonth() {
        return dutyMonth;
    }

    public void setDutyMonth(long dutyMonth) {
        this.dutyMonth = dutyMonth;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public int getDutyDay() {
        return dutyDay;
    }

    public void setDutyDay(int dutyDay) {
        this.dutyDay = dutyDay;
    }

    public int getRealDay() {
        return realDay;
    }

    public void setRealDay(int realDay) {
        this.realDay = realDay;
    }

    public int getHolidayDay() {
        return holidayDay;
    }

    public void setHolidayDay(int holidayDay) {
        this.holidayDay = holidayDay;
    }

    public int getRightDay() {
        return rightDay;
    }

    public void setRightDay(int rightDay) {
        this.rightDay = rightDay;
    }

    public int getRightClock() {
        return rightClock;
    }

    public void setRightClock(int rightClock) {
        this.rightClock = rightClock;
    }

    public int getLateClock() {
        return lateClock;
    }

    public void setLateClock(int lateClock) {
        this.lateClock = lateClock;
    }

    public List<TeacherDutyClock> getLateList() {
        return lateList;
    }

    public void setLateList(List<TeacherDutyClock> lateList) {
        this.lateList = lateList;
    }

    public int getEarlyClock() {
        return earlyClock;
    }

    public void setEarlyClock(int earlyClock) {
        this.earlyClock = earlyClock;
    }

    public List<TeacherDutyClock> getEarlyList() {
        return earlyList;
    }

    public void setEarlyList(List<TeacherDutyClock> earlyList) {
        this.earlyList = earlyList;
    }

    public int getMissClock() {
        return missClock;
    }

    public void setMissClock(int missClock) {
        this.missClock = missClock;
    }

    public List<TeacherDutyClock> getMissList() {
        return missList;
    }

    public void setMissList(List<TeacherDutyClock> missList) {
        this.missList = missList;
    }

    public int getOutClock() {
        return outClock;
    }

    public void setOutClock(int outClock) {
        this.outClock = outClock;
    }

    public List<TeacherDutyClock> getOutList() {
        return outList;
    }

    public void setOutList(List<TeacherDutyClock> outList) {
        this.outList = outList;
    }
}
