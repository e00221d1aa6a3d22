/*
 * Serializable pixel width and height of an image file, read from a media record's fileInfo.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 图片文件信息：宽和高（像素）
 */
public class ImageFileInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int width;

	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
