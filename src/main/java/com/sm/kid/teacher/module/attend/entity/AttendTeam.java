package com.sm.kid.teacher.module.attend.entity;

/**
 * AttendSettingIndexRsp 中班次和考勤组列表的元素；目前没有代码读取它的内容。
 */
public class AttendTeam {
}
