/*
 * Request carrying one activity id for the activity-details query; the id can only be set here.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 活动详情 查询
 */
public class PartyDetailsRqt extends BaseRequest {

	private long activityId; // 活动id

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
}
