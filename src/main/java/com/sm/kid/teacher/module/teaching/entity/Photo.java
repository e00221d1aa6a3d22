/*
 * Holds one class-album item, a photo or a video, as plain mutable state with no logic of its own.
 * For a video the photo URL holds the cover image. The check flag is local selection state used
 * while editing, separate from the item's server data.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 班级相册中的一张照片或一个视频
 */
public class Photo {

	private long photoId; // 照片id
	private String photoUrl; // 照片地址（视频为封面）
	private String videoUrl; // 视频地址
	private String mediaType; // P照片 V视频
	private long classId; // 班级id 0为孩子个人相册
	private String className; // 班级名称
	private long createdTime; // 上传时间
	/**
	 * Changed only through setCheck; it defaults to false, so a new item starts unselected.
	 */
	private boolean check; // 编辑时是否选中

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
