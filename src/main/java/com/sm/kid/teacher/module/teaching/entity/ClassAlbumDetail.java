/*
 * Read-only media item in an album. mediaType tells a photo from a video; for a video, the photo
 * URL holds the cover and videoUrl holds the clip.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 相册中的一张照片或一个视频
 */
public class ClassAlbumDetail {

	private long photoId; // 照片id
	private String mediaType; // P照片 V视频
	private String photoUrl; // 照片地址（视频为封面）
	private String videoUrl; // 视频地址

	public long getPhotoId() {
		return photoId;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
