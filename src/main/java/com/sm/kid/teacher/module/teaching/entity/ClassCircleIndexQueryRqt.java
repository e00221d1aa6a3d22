/*
 * Query for a page of class circle entries within a term, either for a class feed or, through
 * queryId, for one teacher's or parent's posts. classId is the only value that can be read back
 * through a getter; every other field is set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 查询（首页及某人的动态）
 */
public class ClassCircleIndexQueryRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long teacherId; // 老师id
	private long classId; // 班级id
	private long dateStart; // 学期开始时间
	private long dateEnd; // 学期结束时间
	/**
	 * queryId stays 0 when its setter is not called.
	 */
	private long queryId; // 要查看的老师或家长id
	/**
	 * page and pageSize default to 0, so set both explicitly.
	 */
	private int page; // 页码
	private int pageSize; // 每页条数

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public long getClassId() {
		return classId;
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

	public void setQueryId(long queryId) {
		this.queryId = queryId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
