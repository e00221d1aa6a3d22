/*
 * Response wrapper carrying the platform's classes as a list of PlatformClass in data, null until
 * set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * @title 平台班级信息返回对象
 */
public class PlatformClassRsp extends BaseResponse {
	private List<PlatformClass> data;

	public List<PlatformClass> getData() {
		return data;
	}

	public void setData(List<PlatformClass> data) {
		this.data = data;
	}

}
