/*
 * Groups photos under one title for a sectioned album view. Both fields are plain get/set, and the
 * setter stores the given list as is.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.List;

/**
 * 班级相册 按天分组：标题为日期，下面是当天的照片
 */
public class AlbumData {

	private String title; // 分组标题（日期）
	private List<Photo> listPhoto; // 当天的照片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Photo> getListPhoto() {
		return listPhoto;
	}

	public void setListPhoto(List<Photo> listPhoto) {
		this.listPhoto = listPhoto;
	}
}
