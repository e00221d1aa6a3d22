/*
 * Query for one child's evaluations, bounded by the start and end times of a history class.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 孩子评价列表 查询
 */
public class EvaluationRqt extends BaseRequest {

	private long childIdPlatform; // 平台孩子id
	/**
	 * startTime and endTime default to 0 when their setters are not called.
	 */
	private long startTime; // 历史班级开始时间
	private long endTime; // 历史班级结束时间

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
