/*
 * Query for one page of class album content, scoped by platform, teacher, current child, class and
 * a date window. The class has only setters, so callers fill it in, and none of its own methods
 * read the values back.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级相册 查询
 */
public class ClassAlbumListRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long teacherId; // 老师id
	/**
	 * childIdPlatform stays 0 when its setter is not called.
	 */
	private long childIdPlatform; // 当前孩子id
	private long classId; // 班级id
	private long dateStart; // 开始时间
	private long dateEnd; // 结束时间
	/**
	 * page and pageSize both default to 0, so set them explicitly before the request is used.
	 */
	private int page; // 页码
	private int pageSize; // 每页条数

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
