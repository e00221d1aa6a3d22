/*
 * Serializable holder for the values sent on activation: a device token, a version name and a push
 * task ID. Each is read and written through a plain getter and setter with no checks.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;

/**
 * 
 * 激活时的封装类
 *
 */
public class ActivateModel implements Serializable {

	private static final long serialVersionUID = 2242833975759498063L;
	/**
	 * 设备Token
	 */
	private String deviceToken;
	/**
	 * No default is given, so the version name stays null until a caller sets it.
	 */
	private String versionName;
	/**
	 * 推送任务ID
	 */
	private String taskId;
	
	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
