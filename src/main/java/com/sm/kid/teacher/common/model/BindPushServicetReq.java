/*
 * Request body that ties this device's push token to the logged-in user, adding the OS type and
 * version, the device name and the user name to the base request fields.
 */
package com.sm.kid.teacher.common.model;

/**
 * 绑定（deviceToken 为空时解绑）信鸽推送的请求
 */
public class BindPushServicetReq extends BaseRequest {

	/**
	 * 系统类型，安卓为 "A"
	 */
	private String osType;

	private String osVersion;

	private String deviceName;

	/**
	 * 信鸽的设备Token
	 */
	private String deviceToken;

	/**
	 * The user name travels alongside the userId inherited from the base request.
	 */
	private String userName;

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
