/*
 * Response with one long payload, read through getData; no setter is declared.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 活动评论 提交结果，data 为新评论的id
 */
public class ActivityReplyAddRes extends BaseResponse {

	private long data; // 新评论id

	public long getData() {
		return data;
	}
}
