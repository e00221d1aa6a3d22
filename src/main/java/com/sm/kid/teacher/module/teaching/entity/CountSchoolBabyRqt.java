/*
 * Request for the number of unassigned and graduated children on one platform.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 未分班、已毕业幼儿人数 查询
 */
public class CountSchoolBabyRqt extends BaseRequest {

	private long platformId; // 校园平台id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}
}
