/*
 * Response for one monthly evaluation, whose data is the evaluation text.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 月评价 详情，data 为评价内容
 */
public class EvaluationMonthRsp extends BaseResponse {

	private String data; // 评价内容

	public String getData() {
		return data;
	}
}
