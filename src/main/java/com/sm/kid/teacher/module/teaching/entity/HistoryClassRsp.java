/*
 * Response listing history classes; data may be null or empty when there are none.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 历史班级列表
 */
public class HistoryClassRsp extends BaseResponse {

	private List<HistoryClass> data;

	public List<HistoryClass> getData() {
		return data;
	}
}
