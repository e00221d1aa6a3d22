/*
 * Request that renames an album. The platform, class and album ids pick the album, and albumName
 * is the new name. All fields are set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 相册 重命名
 */
public class ClassAlbumCateogryEditRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long albumId; // 相册id
	private String albumName; // 相册名称

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
}
