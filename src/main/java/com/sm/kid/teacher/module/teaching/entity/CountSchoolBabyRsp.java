/*
 * Response whose data is the child count, which stays 0 when not filled in.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 未分班、已毕业幼儿人数，data 为人数
 */
public class CountSchoolBabyRsp extends BaseResponse {

	private int data; // 人数

	public int getData() {
		return data;
	}
}
