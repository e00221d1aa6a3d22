/*
 * Request for the media in one album. Besides the platform, class and album, it carries two time
 * ranges: dateStart and dateEnd for a semester, and startTime and endTime for a past class. A
 * range that is never set stays 0. All fields are set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 相册照片列表 查询
 */
public class ClassAlbumDetailRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long albumId; // 相册id
	private long dateStart; // 学期开始时间
	private long dateEnd; // 学期结束时间
	/**
	 * Kept apart from the semester range, so one request can fill either range or both.
	 */
	private long startTime; // 历史班级开始时间
	private long endTime; // 历史班级结束时间

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
