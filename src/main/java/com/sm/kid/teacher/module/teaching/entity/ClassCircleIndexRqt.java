/*
 * Query for a page of history-class circle entries for one teacher and class. The time window uses
 * the names startTime and endTime, not the dateStart and dateEnd used by ClassCircleIndexQueryRqt,
 * so set the fields that match this class.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 历史班级圈 查询
 */
public class ClassCircleIndexRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long teacherId; // 老师id
	private long classId; // 班级id
	/**
	 * Both bounds default to 0 if their setters are not called.
	 */
	private long startTime; // 开始时间
	private long endTime; // 结束时间
	private int page; // 页码
	private int pageSize; // 每页条数

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
