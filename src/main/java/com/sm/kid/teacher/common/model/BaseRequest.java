package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 接口请求基类：每个请求都带上设备与登录用户的信息（签名用 phoneType 与 version）
 */
public class BaseRequest implements Serializable {

	private String appType;

	private String deviceId;

	private String token;

	private String phoneType;

	private double version;

	private long userId;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
