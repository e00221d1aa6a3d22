/*
 * Serializable favourite record: the record id, which is read-only here, and the media it refers
 * to.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 收藏的媒体记录
 */
public class MediaRecordModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 记录编号
	 */
	private long recordId;

	private BaseMediaModel media;

	public long getRecordId() {
		return recordId;
	}

	public BaseMediaModel getMedia() {
		return media;
	}

	public void setMedia(BaseMediaModel media) {
		this.media = media;
	}
}
