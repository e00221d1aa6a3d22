/*
 * Serializable description of one picture: URLs for its thumbnail and its original image, plus the
 * original's file size and file type. All four are set and read through plain accessors.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 图片基础信息
 *
 */
public class BasePhotoModel implements Serializable{

	private static final long serialVersionUID = -3668927183274991002L;
	
	/**
	 * 缩略图的URL地址
	 */
	private String imageThumbailUrl;
	
	/**
	 * 原图的URL地址
	 */
	private String imageOriginalUrl;
	
	/**
	 * 原图的文件大小
	 */
	private double imageOriginalSize;
	
	/**
	 * 原图的文件类型
	 */
	private String imageOriginalType;
	
	/**
	 * The accessor names follow the field's spelling exactly, so code that finds members by name
	 * must use imageThumbailUrl as written.
	 */
	public String getImageThumbailUrl() {
		return imageThumbailUrl;
	}
	public void setImageThumbailUrl(String imageThumbailUrl) {
		this.imageThumbailUrl = imageThumbailUrl;
	}
	public String getImageOriginalUrl() {
		return imageOriginalUrl;
	}
	public void setImageOriginalUrl(String imageOriginalUrl) {
		this.imageOriginalUrl = imageOriginalUrl;
	}
	/**
	 * The size is a double and reads as 0.0 when it was never set; this class does not fix its
	 * unit.
	 */
	public double getImageOriginalSize() {
		return imageOriginalSize;
	}
	public void setImageOriginalSize(double imageOriginalSize) {
		this.imageOriginalSize = imageOriginalSize;
	}
	public String getImageOriginalType() {
		return imageOriginalType;
	}
	public void setImageOriginalType(String imageOriginalType) {
		this.imageOriginalType = imageOriginalType;
	}
}
