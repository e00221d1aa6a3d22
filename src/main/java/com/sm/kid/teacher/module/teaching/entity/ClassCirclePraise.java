/*
 * Response to a like or a reply, where data holds the new reply id as a string.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 班级圈 点赞与回复结果，data 为新回复的id
 */
public class ClassCirclePraise extends BaseResponse {

	private String data; // 新回复id

	public String getData() {
		return data;
	}
}
