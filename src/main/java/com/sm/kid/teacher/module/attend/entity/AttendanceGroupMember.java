/*
 * Member record filled from server data and read through getters. Only the submit flag can be
 * changed, to mark the teacher as added, removed or unchanged when the group is saved.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

/**
 * 考勤组中的一名教师，也是可加入考勤组的候选教师。
 * Serializable，因为成员列表在考勤组设置页面之间通过 Intent 传递。
 */
public class AttendanceGroupMember implements Serializable {

    private long teacherId;
    private String teacherName;
    private String portaitUrl; //头像地址
    private String className;
    private int flag; //提交时：1 新增，-1 删除，0 未变

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getPortaitUrl() {
        return portaitUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
