/*
 * Response holding one DataBean per teacher for a single day; AttendanceSettingFragment passes the
 * list straight to CheckMasterIndexAdapter. The list may be null, and the fragment treats that
 * like an empty result. Each bean is read-only and spreads four clock slots over numbered fields,
 * so code that walks the slots must pick the getters by number instead of looping over an array.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 园所某天全体教师的打卡情况；每位教师一条 DataBean。
 */
public class PlatformDutyDayDetailRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One teacher's row: name, group, number of clocks due, and for each of four slots the actual
     * time, status and outside flag, matched by the number at the end of the field name.
     */
    public static class DataBean {

        private long dutyDate;      //排班日期，0 表示休息
        private String teacherName;
        private String groupName;   //排班组名
        private int groupClock;     //当天应打卡次数
        private String realTime1;   //实际打卡时间 "HH:mm:ss"，未打卡为 null
        private String realTime2;
        private String realTime3;
        private String realTime4;
        private int status1;        //打卡状态：上班 2 为迟到，下班 3 为早退，0 为未打卡
        private int status2;
        private int status3;
        private int status4;
        private int out1;           //1 外勤
        private int out2;
        private int out3;
        private int out4;

        public long getDutyDate() {
            return dutyDate;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupClock() {
            return groupClock;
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

        public int getStatus1() {
            return status1;
        }

        public int getStatus2() {
            return status2;
        }

        public int getStatus3() {
            return status3;
        }

        public int getStatus4() {
            return status4;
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
    }
}
