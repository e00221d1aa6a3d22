/*
 * Record filled from server data and read only through getters, so the date and the four times
 * cannot change after parsing. Callers must check a time for 0 before they format it.
 */
package com.sm.kid.teacher.module.attend.entity;

/**
 * 教师某天的打卡时间，由 CheckTeacherRsp 返回。时间为毫秒时间戳，0 表示该次没有打卡。
 */
public class CheckTeacher {

    private long duty_date; //排班日期
    private long time1;
    private long time2;
    private long time3;
    private long time4;

    public long getDuty_date() {
        return duty_date;
    }

    public long getTime1() {
        return time1;
    }

    public long getTime2() {
        return time2;
    }

    public long getTime3() {
        return time3;
    }

    public long getTime4() {
        return time4;
    }
}
