/*
 * Request body carrying a key, plus the value when saving, on top of the base fields.
 */
package com.sm.kid.teacher.common.model;

/**
 * 在线参数的读取（key）与保存（key、value）
 */
public class OnlineParamRqt extends BaseRequest {

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
