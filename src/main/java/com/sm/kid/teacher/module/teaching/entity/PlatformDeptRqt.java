/*
 * Request for a school's department list; it carries only the platform id, which the caller sets.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 园所部门列表 查询
 */
public class PlatformDeptRqt extends BaseRequest {

	private long platformId; // 校园平台id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}
}
