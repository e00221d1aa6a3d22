/*
 * Serializable reply body for one teacher's schedule on one day. It flattens the group into id,
 * name, radius, place and Wi-Fi lists and an out-of-office trip setting, next to the list of
 * TeacherDutyClock punches. The group fields appear directly here instead of inside an
 * AttendanceGroup as in TeacherDutyDay. Nothing is derived or checked; every field is set by the
 * caller or the deserializer.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Project: com.sm.kid.teacher
 * <p>
 * Description：教师当天排班详情的返回结构体
 */
public class TeacherDutyDayDetail implements Serializable {

    private long teacherId;     //教师ID
    private long dutyDate;      //排班日期
    private long timeServer;    //服务器返回结果时的时间戳
    private int weekIndex;      //日期的星期，0:周日，1:周一，依次类推

    private long groupId;        //排班组ID
    private String groupName;    //排班组名
    /**
     * Stored as a bare int; the unit is not given here. A punch would be judged against each place
     * in placeList within this tolerance.
     */
    private int radius; //考勤组允许的准许误差半径

    /**
     * Several places and several Wi-Fi networks may be valid for one group, so a punch matching
     * any listed entry would count. An empty or null list means none is defined here.
     */
    private List<AttendanceGroupPlace> placeList; //地点列表，一个组可设置多个打卡地点
    private List<AttendanceGroupWifi> wifiList;  //wifi列表，一个组可设置多个wifi用于打卡

    /**
     * Out-of-office punch settings for the schedule, used alongside the isOut and remark values on
     * each clock.
     */
    private AttendanceTrips trips; //排班外勤打卡时间

    /**
     * One entry per scheduled punch, each carrying its own groupIndex order; the list order itself
     * is not enforced.
     */
    private List<TeacherDutyClock> clockList;  //需要打卡的列表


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

    public long getTimeServer() {
        return timeServer;
    }

    public void setTimeServer(long timeServer) {
        this.timeServer = timeServer;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public List<AttendanceGroupPlace> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<AttendanceGroupPlace> placeList) {
        this.placeList = placeList;
    }

    public List<AttendanceGroupWifi> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<AttendanceGroupWifi> wifiList) {
        this.wifiList = wifiList;
    }

    public AttendanceTrips getTrips() {
        return trips;
    }

    public void setTrips(AttendanceTrips trips) {
        this.trips = trips;
    }

    public List<TeacherDutyClock> getClockList() {
        return clockList;
    }

    public void setClockList(List<TeacherDutyClock> clockList) {
        this.clockList = clockList;
    }
}
