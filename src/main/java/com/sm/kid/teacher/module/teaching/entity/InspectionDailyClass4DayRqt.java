/*
 * Query for the attendance and health-check summary of every class on a platform for the one day
 * given by msgDate.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 各班出勤与晨检统计 查询
 */
public class InspectionDailyClass4DayRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long msgDate; // 日期

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setMsgDate(long msgDate) {
		this.msgDate = msgDate;
	}
}
