/*
 * Reply whose payload is a single string, on top of the base result fields.
 */
package com.sm.kid.teacher.common.model;

/**
 * data 为一个字符串的返回
 */
public class StringResponse extends BaseResponse {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
