/*
 * Request for the class list of a teacher's school, carrying the platform id and the teacher id;
 * both have setters only, so callers fill the object and nothing here reads it back.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 老师所在园所的班级列表 查询
 */
public class PlatformClassRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long teacherId; // 老师id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}
}
