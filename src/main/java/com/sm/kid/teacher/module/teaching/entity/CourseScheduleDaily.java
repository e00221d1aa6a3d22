package com.sm.kid.teacher.module.teaching.entity;

/**
 * 一天的课程表
 */
public class CourseScheduleDaily {
}
