/*
 * Serializable description of one photo or video: its type, size, original and thumbnail
 * addresses, and pixel dimensions.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 媒体基础信息：类型 "P" 照片、"V" 视频
 */
public class BaseMediaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件大小（KB）
	 */
	private long size;

	/**
	 * 媒体类型
	 */
	private String type;

	/**
	 * 原文件的URL地址（视频为视频地址）
	 */
	private String originalUrl;

	/**
	 * 缩略图的URL地址
	 */
	private String thumbnailUrl;

	/**
	 * 图片文件信息
	 */
	private ImageFileInfoModel fileInfo;

	/**
	 * Size can be set here but has no getter in this class.
	 */
	public void setSize(long size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * fileInfo has no setter here, so on an object built in code it stays null.
	 */
	public ImageFileInfoModel getFileInfo() {
		return fileInfo;
	}
}
