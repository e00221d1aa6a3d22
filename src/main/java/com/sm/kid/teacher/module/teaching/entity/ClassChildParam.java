/*
 * Query for the children of one class within a term, identified by platform id, class id and the
 * term's start and end.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级孩子列表 查询
 */
public class ClassChildParam extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	/**
	 * dateStart and dateEnd default to 0 when unset, so set both to define the term.
	 */
	private long dateStart; // 学期开始时间
	private long dateEnd; // 学期结束时间

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}
}
