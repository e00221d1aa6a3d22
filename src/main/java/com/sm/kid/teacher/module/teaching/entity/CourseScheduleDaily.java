/*
 * One day of a course schedule, giving the date and that day's course text through getters only.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 一天的课程表
 */
public class CourseScheduleDaily {

	private long courseDate; // 日期
	private String courseContent; // 当天的课程

	public long getCourseDate() {
		return courseDate;
	}

	public String getCourseContent() {
		return courseContent;
	}
}
