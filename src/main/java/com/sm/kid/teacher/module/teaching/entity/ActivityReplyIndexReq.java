/*
 * Request for one page of an activity's comments. The caller sets the activity id, page and page
 * size, and no getters are declared.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 活动评论列表 查询
 */
public class ActivityReplyIndexReq extends BaseRequest {

	private long activityId; // 活动id
	private int page; // 页码 从0开始
	private int pageSize; // 每页条数

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
