/*
 * Response wrapper that adds an advertisement payload to the BaseResponse fields.
 */
package com.sm.kid.teacher.common.model;

/**
 * 广告信息
 */
public class AdvMediaRsp extends BaseResponse {
	private AdvMediaData data;

	public AdvMediaData getData() {
		return data;
	}

	public void setData(AdvMediaData data) {
		this.data = data;
	}
}
