/*
 * Request for a page of children in one class of a platform. The caller sets the platform, class,
 * page number and page size, and nothing is read back.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 幼儿管理 孩子列表查询
 */
public class ChildPlatformRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private int page; // 页码
	private int pageSize; // 每页条数

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
