/*
 * Request body naming the favourite records to delete, on top of the base fields.
 */
package com.sm.kid.teacher.common.model;

/**
 * 删除收藏的媒体：recordIds 为逗号分隔的记录编号
 */
public class MediaCollectDelRqt extends BaseRequest {

	private String recordIds;

	public void setRecordIds(String recordIds) {
		this.recordIds = recordIds;
	}
}
