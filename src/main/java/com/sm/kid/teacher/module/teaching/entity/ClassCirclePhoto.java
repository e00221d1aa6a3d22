/*
 * One picture or video attached to a class circle post: a type flag, the original URL and a
 * thumbnail URL. It implements Serializable so it can be passed whole.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 班级圈动态中的一张图片或一个视频
 */
public class ClassCirclePhoto implements Serializable {

	/**
	 * Check for "P" or "V" before choosing how to show the item; for "V", imageOriginalUrl is the
	 * video address rather than an image.
	 */
	private String imageOriginalType; // P图片 V视频
	private String imageOriginalUrl; // 原图（视频）地址
	private String imageThumbailUrl; // 缩略图地址

	public String getImageOriginalType() {
		return imageOriginalType;
	}

	public void setImageOriginalType(String imageOriginalType) {
		this.imageOriginalType = imageOriginalType;
	}

	public String getImageOriginalUrl() {
		return imageOriginalUrl;
	}

	public void setImageOriginalUrl(String imageOriginalUrl) {
		this.imageOriginalUrl = imageOriginalUrl;
	}

	public String getImageThumbailUrl() {
		return imageThumbailUrl;
	}

	public void setImageThumbailUrl(String imageThumbailUrl) {
		this.imageThumbailUrl = imageThumbailUrl;
	}
}
