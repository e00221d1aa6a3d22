/*
 * Base of every request body. The constructor snapshots the device details and the logged-in
 * user's token, id and app type, so a request carries the user who was current when it was built.
 * The version and device id are looked up once and kept in statics that all requests share.
 */
package com.sm.kid.teacher.common.model;

import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;

import java.io.Serializable;

/**
 * 接口请求基类：每个请求都带上设备与登录用户的信息（签名用 phoneType 与 version）
 */
public class BaseRequest implements Serializable {

	private int appType;

	private String deviceId;

	private String token;

	private String phoneType;

	private double version;

	private long userId;

	/**
	 * 应用版本（versionName 的前两段，如 "4.0.1" 为 4.0）与设备编号，进程内只读一次
	 */
	private static Double appVersion;

	private static String appDeviceId;

	/**
	 * 填好设备信息与当前登录用户的 token、userId、appType
	 */
	public BaseRequest() {
		// A current user must exist here, since its fields are read without a null check.
		TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
		this.phoneType = "android";
		this.version = getAppVersion();
		this.deviceId = getAppDeviceId();
		this.appType = user.getAppType();
		this.token = user.getToken();
		this.userId = user.getUserId();
	}

	private static synchronized double getAppVersion() {
		MainApp app = MainApp.getInstance();
		// Nothing is cached while the application object is missing, so a later call tries again
		// and 0 is returned in the meantime.
		if (appVersion == null && app != null) {
			double value = 0;
			try {
				PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
				String[] parts = info.versionName.split("\\.");
				// Only the first two parts are kept: "2.3.7" becomes 2.3 and a single part such as
				// "5" becomes 5.0. A failure leaves 0, which is then cached.
				value = Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			appVersion = value;
		}
		return appVersion == null ? 0 : appVersion;
	}

	private static synchronized String getAppDeviceId() {
		if (appDeviceId == null) {
			MainApp app = MainApp.getInstance();
			if (app != null) {
				appDeviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return appDeviceId;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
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

	public double getVersion() {
		return version;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
