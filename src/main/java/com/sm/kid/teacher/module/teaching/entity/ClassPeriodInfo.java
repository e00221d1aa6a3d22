/*
 * Title data for a history-class group: the class name and the start and end of the period spent
 * in that class.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 历史班级分组的标题：班级名称和在班时间
 */
public class ClassPeriodInfo implements Serializable {

	private String className; // 班级名称
	/**
	 * startTime and endTime have setters only, so no method of this class reads them back.
	 */
	private long startTime; // 开始时间
	private long endTime; // 结束时间

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
