/*
 * Request parameters for fetching activities, adding an activity scope type and a platform id to
 * BaseRequest; both are primitives, so unset values are sent as 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class PartyRst extends BaseRequest {
	//活动范围类型
	private  int activityScopeType;
	//平台id
	private long platformId;
	
	public int getActivityScopeType() {
		return activityScopeType;
	}
	public void setActivityScopeType(int activityScopeType) {
		this.activityScopeType = activityScopeType;
	}
	public long getPlatformId() {
		return platformId;
	}
	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}
	
}
