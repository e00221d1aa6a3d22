/*
 * Response listing evaluation templates, where each string in data is one complete evaluation
 * text.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 评价模版 列表，每条为一段评价文字
 */
public class EvaluateTemplateRsp extends BaseResponse {

	private List<String> data; // 模版内容

	public List<String> getData() {
		return data;
	}
}
