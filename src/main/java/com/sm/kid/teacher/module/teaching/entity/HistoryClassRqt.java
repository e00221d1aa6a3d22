/*
 * Query for a teacher's history classes on a platform, given the platform, class and teacher ids,
 * all of them set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 历史班级列表 查询
 */
public class HistoryClassRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long teacherId; // 老师id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}
}
