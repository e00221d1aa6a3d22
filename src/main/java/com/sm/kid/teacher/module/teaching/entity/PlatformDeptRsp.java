/*
 * Response wrapper carrying a list of PlatformDept entries in data, on top of the BaseResponse
 * fields.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class PlatformDeptRsp extends BaseResponse {
	private List<PlatformDept> data;

	public List<PlatformDept> getData() {
		return data;
	}

	public void setData(List<PlatformDept> data) {
		this.data = data;
	}

}
