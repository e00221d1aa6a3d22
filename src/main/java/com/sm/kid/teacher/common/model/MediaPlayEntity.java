/*
 * Serializable item for media playback: a flag telling photo from video, a thumbnail URL, separate
 * video and original-image URLs, the ID of the album it belongs to, and a deletion flag.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 
 * 播放媒体封装类
 */
public class MediaPlayEntity implements Serializable {

	private static final long serialVersionUID = -8034005239173735999L;

	/**
	 * The class does not tie this flag to which URL is filled; the video and image fields are
	 * independent and either may be null.
	 */
	private boolean isPhoto; // 是否是照片
	private String thumbURL; // 缩略图
	private String videoURL; // 视频路径
	private String imageURL; // 原图路径
	private long albumId;	// 所属的相册ID
	private boolean delete;		// 是否删除
	
	/**
	 * The boolean getters use the is- prefix (isPhoto, isDelete), while their setters are setPhoto
	 * and setDelete.
	 */
	public boolean isPhoto() {
		return isPhoto;
	}
	public void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;
	}
	public String getThumbURL() {
		return thumbURL;
	}
	public void setThumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}
	public String getVideoURL() {
		return videoURL;
	}
	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public long getAlbumId() {
		return albumId;
	}
	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}
	public boolean isDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	
	
}
