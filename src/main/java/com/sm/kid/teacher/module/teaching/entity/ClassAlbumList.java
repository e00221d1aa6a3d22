/*
 * Holds one album row of a class album list: its identity, owning class, cover, photo and video
 * counts, and the term it belongs to, plus a flag used only on this device. It is a plain mutable
 * bean, and it implements Serializable so an instance can be passed whole.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 班级相册列表中的一个相册
 */
public class ClassAlbumList implements Serializable {

	/**
	 * albumId is a String here, but ClassPhotoUploadParam takes albumId as a long, so code that
	 * moves an id between the two must convert it.
	 */
	private String albumId; // 相册id
	private String albumName; // 相册名称
	private long classId; // 班级id
	/**
	 * className and coverImageUrl have getters but no setters in this class, so its methods can
	 * read them but never assign them.
	 */
	private String className; // 班级名称
	private String coverImageUrl; // 封面
	private int photoCount; // 照片数
	private int videoCount; // 视频数
	/**
	 * dateStart and dateEnd together mark the term window, and both stay 0 if their setters are
	 * never called.
	 */
	private long dateStart; // 学期开始时间
	private long dateEnd; // 学期结束时间
	/**
	 * sending defaults to false, and only setSending changes it.
	 */
	private boolean sending; // 本地 是否正在上传

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public long getDateStart() {
		return dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}
}
