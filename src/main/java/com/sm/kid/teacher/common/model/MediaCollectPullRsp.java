/*
 * Response wrapper whose data is a list of MediaRecordModel items, null if never set.
 */
package com.sm.kid.teacher.common.model;

import java.util.List;

public class MediaCollectPullRsp extends BaseResponse {
	private List<MediaRecordModel> data;

	public List<MediaRecordModel> getData() {
		return data;
	}

	public void setData(List<MediaRecordModel> data) {
		this.data = data;
	}
}
