package com.sm.kid.teacher.common.model;

/**
 * 分页获取收藏的媒体：recordType 为 "P" 照片或 "V" 视频
 */
public class MediaCollectPullRqt extends BaseRequestWithPage {

	private String recordType;

	/**
	 * Uses the same letters as BaseMediaModel's type.
	 */
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
}
