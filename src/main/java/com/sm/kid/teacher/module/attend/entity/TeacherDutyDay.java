/*
 * Groups one teacher's schedule for one day: the attendance group settings, the list of
 * TeacherDutyClock entries to punch, and the server's timestamp at reply time. Callers set and
 * read these fields directly, and nothing checks that each clock's teacherId or dutyDate matches
 * the ones held here.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.util.List;

/**
 * Project: com.sm.kid.teacher
 * <p>
 * Description：教师当天排班详情
 */
public class TeacherDutyDay {

    private long teacherId;     //教师ID
    private long dutyDate;      //排班日期

    private AttendanceGroup group; //排班组信息(包括wifi、地址等)

    private List<TeacherDutyClock> clockList;  //需要打卡的列表

    /**
     * Captured on the server when the reply is built, so the client can compare its own clock
     * against it.
     */
    private long timeServer;    //服务器返回结果时的时间戳


    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public AttendanceGroup getGroup() {
        return group;
    }

    public void setGroup(AttendanceGroup group) {
        this.group = group;
    }

    public List<TeacherDutyClock> getClockList() {
        return clockList;
    }

    public void setClockList(List<TeacherDutyClock> clockList) {
        this.clockList = clockList;
    }

    public long getTimeServer() {
        return timeServer;
    }

    public void setTimeServer(long timeServer) {
        this.timeServer = timeServer;
    }
}
