/*
 * Request holding only the id of the activity whose sign-up list is fetched; set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 活动报名名单 查询
 */
public class ApplicantsReq extends BaseRequest {

	private long activityId; // 活动id

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
}
