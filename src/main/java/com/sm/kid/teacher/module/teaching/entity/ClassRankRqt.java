/*
 * Request for a class's ranking, keyed only by the class id.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级排名 查询
 */
public class ClassRankRqt extends BaseRequest {

	private long classId; // 班级id

	public void setClassId(long classId) {
		this.classId = classId;
	}
}
