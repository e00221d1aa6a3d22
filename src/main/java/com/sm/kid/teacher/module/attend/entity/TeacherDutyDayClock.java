/*
 * Read-only record of one teacher's day, filled from server data. Each clock slot n spreads over
 * six fields ending in n: scheduled time, actual time, place, WiFi, outside flag and remark. Code
 * that shows slot n must use the matching getters, and adding a slot means adding a field and a
 * getter for each of the six. On a rest day the scheduled times are null, and a missed clock
 * leaves the actual time null, so callers must check for null before formatting.
 */
package com.sm.kid.teacher.module.attend.entity;

/**
 * 教师一天的打卡记录，四次打卡各有一组字段（1、3 上班，2、4 下班），由 ListTeacherDutyDayClockRsp 返回。
 */
public class TeacherDutyDayClock {

    private long dutyDate; //排班日期
    private String groupTime1; //排班打卡时间 "HH:mm:ss"，休息日为 null
    private String groupTime2;
    private String groupTime3;
    private String groupTime4;
    private String realTime1; //实际打卡时间，缺卡为 null
    private String realTime2;
    private String realTime3;
    private String realTime4;
    private String placeName1; //打卡地点
    private String placeName2;
    private String placeName3;
    private String placeName4;
    private String wifiName1; //打卡 WiFi
    private String wifiName2;
    private String wifiName3;
    private String wifiName4;
    /**
     * A plain int, so a field missing from the response reads 0, the same as a clock that is not
     * outside.
     */
    private int out1; //1 外勤
    private int out2;
    private int out3;
    private int out4;
    private String remark1; //打卡备注
    private String remark2;
    private String remark3;
    private String remark4;

    public long getDutyDate() {
        return dutyDate;
    }

    public String getGroupTime1() {
        return groupTime1;
    }

    public String getGroupTime2() {
        return groupTime2;
    }

    public String getGroupTime3() {
        return groupTime3;
    }

    public String getGroupTime4() {
        return groupTime4;
    }

    public String getRealTime1() {
        return realTime1;
    }

    public String getRealTime2() {
        return realTime2;
    }

    public String getRealTime3() {
        return realTime3;
    }

    public String getRealTime4() {
        return realTime4;
    }

    public String getPlaceName1() {
        return placeName1;
    }

    public String getPlaceName2() {
        return placeName2;
    }

    public String getPlaceName3() {
        return placeName3;
    }

    public String getPlaceName4() {
        return placeName4;
    }

    public String getWifiName1() {
        return wifiName1;
    }

    public String getWifiName2() {
        return wifiName2;
    }

    public String getWifiName3() {
        return wifiName3;
    }

    public String getWifiName4() {
        return wifiName4;
    }

    public int getOut1() {
        return out1;
    }

    public int getOut2() {
        return out2;
    }

    public int getOut3() {
        return out3;
    }

    public int getOut4() {
        return out4;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public String getRemark4() {
        return remark4;
    }
}
