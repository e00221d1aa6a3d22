/*
 * Adds a page number and a page size to the base request fields; the page can be set but not read
 * here.
 */
package com.sm.kid.teacher.common.model;

/**
 * 分页请求基类：page 从 0 开始，pageSize 为每页条数
 */
public class BaseRequestWithPage extends BaseRequest {

	private int page;

	private int pageSize;

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
