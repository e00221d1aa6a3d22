/*
 * Response with a single string payload holding the evaluation text, read through getData only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 月评价/学期评价 详情，data 为评价内容（学期评价为JSON）
 */
public class ChildScoreMonthCompressRsp extends BaseResponse {

	private String data; // 评价内容

	public String getData() {
		return data;
	}
}
