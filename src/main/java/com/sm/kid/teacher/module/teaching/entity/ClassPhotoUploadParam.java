/*
 * Request to add photos or a video to an existing class album, holding the target ids, media type,
 * remote URLs, local file paths, a comment and the uploader's display name. Per the class comment,
 * it goes into the upload queue. photos holds the local paths, while urlPhoto and urlVideo hold
 * the remote addresses.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.List;

/**
 * 班级相册 上传照片或视频到已有相册（放入上传队列）
 */
public class ClassPhotoUploadParam extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	/**
	 * albumId is a long here, while ClassAlbumList keeps the album id as a String.
	 */
	private long albumId; // 相册id
	private String albumName; // 相册名称
	private String mediaType; // P照片 V视频
	/**
	 * Photo URLs are comma-joined, so two photos give "a,b"; for a video, this field holds the
	 * cover image URL instead.
	 */
	private String urlPhoto; // 照片地址 逗号分隔（视频为封面）
	private String urlVideo; // 视频地址
	/**
	 * setPhotos keeps the caller's list reference, so changing that list later also changes this
	 * request.
	 */
	private List<String> photos; // 本地照片路径
	private String comment; // 说明
	private String editorName; // 上传人显示名

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setUrlPhoto(String urlPhoto) {
		this.urlPhoto = urlPhoto;
	}

	public void setUrlVideo(String urlVideo) {
		this.urlVideo = urlVideo;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}
}
