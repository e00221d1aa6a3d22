/*
 * Request for one page of a class's join applications; the page number and page size are set by
 * the caller and sent as given.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 家长入班申请列表 查询
 */
public class ReportChildApplyRqt extends BaseRequest {

	private long classId; // 班级id
	private int page; // 页码
	private int pageSize; // 每页条数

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
