/*
 * Serializable ad record holding an id and its media; medias has a getter but no setter here.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 广告：编号与媒体（缩略图用于展示，原始地址为点击打开的网页）
 */
public class AdvMediaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 广告编号
	 */
	private long id;

	/**
	 * 广告媒体
	 */
	private BaseMediaModel medias;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public BaseMediaModel getMedias() {
		return medias;
	}
}
