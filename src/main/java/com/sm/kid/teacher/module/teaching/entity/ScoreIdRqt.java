/*
 * Request for one evaluation's details by its id, limited to a week given by start and end times;
 * all three fields can only be set here.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 评价详情查询（按评价id）
 */
public class ScoreIdRqt extends BaseRequest {

	private long scoreId; // 评价id
	private long dateStart; // 周开始时间
	private long dateEnd; // 周结束时间

	public void setScoreId(long scoreId) {
		this.scoreId = scoreId;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}
}
