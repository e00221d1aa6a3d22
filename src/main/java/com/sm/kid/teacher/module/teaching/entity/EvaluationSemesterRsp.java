/*
 * Response for a term evaluation; data is a JSON string, so callers must parse it themselves.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 学期评价 详情，data 为评价内容（JSON）
 */
public class EvaluationSemesterRsp extends BaseResponse {

	private String data; // 评价内容

	public String getData() {
		return data;
	}
}
