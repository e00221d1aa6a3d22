/*
 * One scheduled punch for one teacher on one day, holding the expected side (schedule group, slot
 * order, time, place, Wi-Fi) next to what was recorded (actual time, place, Wi-Fi, device,
 * out-of-office flag and remark). TeacherDutyDay and TeacherDutyDayDetail carry a list of these
 * for a day, and TeacherDutyMonthDetail sorts them into late, early, missed and out lists. It is a
 * plain bean with no validation, so codes such as weekIndex, isOut and status are stored as given.
 */
package com.sm.kid.teacher.module.attend.entity;

/**
 * Project: com.sm.kid.teacher
 * <p>
 * Description：教师当天的排班详情
 */
public class TeacherDutyClock {
    private long clockId; //排班ID
    private long dutyDate;      //排班日期
    /**
     * Only 0 to 6 fit the scheme in the comment; the setter accepts any int.
     */
    private int weekIndex;      //日期的星期，0:周日，1:周一，依次类推

    private long platformId;    //幼儿园ID
    private long teacherId;     //职工ID

    private long groupId;        //排班组ID
    private String groupName;    //排班组名
    /**
     * Every clock in one day shares this value, and it bounds groupIndex. With 2, only indexes 1
     * and 2 are used.
     */
    private int groupClock;     //排班组每天打卡的标识，0:当天无需打卡，1:打卡1次，2:打卡2次，3:打卡3次，4:打卡4次

    /**
     * Under the four-punch pattern, odd indexes are on-duty punches and even indexes are off-duty
     * punches. For example, index 3 is the second on-duty punch.
     */
    private int groupIndex;     //打卡在排班组中的顺序，序号是从1开始的，排班为4次时，分别是：上班1，下班1，上班2，下班2
    /**
     * The expected time for this groupIndex. realTime is the recorded counterpart, and comparing
     * the two is how late or early punches would be judged.
     */
    private String groupTime;   //排班组当前打卡时间点
    /**
     * The group's place and Wi-Fi name are the reference values. realPlaceName and realWifiName
     * record where the punch actually happened.
     */
    private String groupPlaceName; //默认打卡地点
    private String groupWifiName;  //默认地点允许打卡的WIFI名

    private String realTime;    //实际打卡时间
    private String realPlaceName; //打卡地点名称
    private String realWifiName; //打卡WI-FI名
    /**
     * An int flag rather than a boolean, so the value is whatever code the server sends; remark
     * carries the reason when the punch was made outside.
     */
    private int isOut;          //是否在外打卡

    /**
     * Identifies the device that made the punch, next to the real place and Wi-Fi details.
     */
    private String deviceId;    //打卡设备标识

    private String remark;      //外勤打卡的原因，系统原因或用户签到都会带上说明

    /**
     * An int code, so values outside 1 to 3 pass through the setter unchanged.
     */
    private int status;         //数据状态，1正常，2暂停，3删除


    public long getClockId() {
        return clockId;
    }

    public void setClockId(long clockId) {
        this.clockId = clockId;
    }

    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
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

    public int getGroupClock() {
        return groupClock;
    }

    public void setGroupClock(int groupClock) {
        this.groupClock = groupClock;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public String getGroupPlaceName() {
        return groupPlaceName;
    }

    public void setGroupPlaceName(String groupPlaceName) {
        this.groupPlaceName = groupPlaceName;
    }

    public String getGroupWifiName() {
        return groupWifiName;
    }

    public void setGroupWifiName(String groupWifiName) {
        this.groupWifiName = groupWifiName;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public String getRealPlaceName() {
        return realPlaceName;
    }

    public void setRealPlaceName(String realPlaceName) {
        this.realPlaceName = realPlaceName;
    }

    public String getRealWifiName() {
        return realWifiName;
    }

    public void setRealWifiName(String realWifiName) {
        this.realWifiName = realWifiName;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
