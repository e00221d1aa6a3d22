/*
 * Query for the children of a history class, given the class id and the start and end times of the
 * period.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 历史班级孩子列表 查询
 */
public class HistoryChildRqt extends BaseRequest {

	private long classId; // 班级id
	private long startTime; // 开始时间
	private long endTime; // 结束时间

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
