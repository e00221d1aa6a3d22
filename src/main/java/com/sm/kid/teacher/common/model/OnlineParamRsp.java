package com.sm.kid.teacher.common.model;

/**
 * 在线参数：data 为该 key 保存的值（如 JSON 数组的文本）
 */
public class OnlineParamRsp extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}

	/**
	 * Kept as raw text; the caller parses a JSON value.
	 */
	public void setData(String data) {
		this.data = data;
	}
}
