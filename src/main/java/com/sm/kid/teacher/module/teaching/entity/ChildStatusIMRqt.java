/*
 * Request naming the platform and class whose children's attendance details are fetched; both
 * fields are set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级孩子出勤详情 查询
 */
public class ChildStatusIMRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}
}
