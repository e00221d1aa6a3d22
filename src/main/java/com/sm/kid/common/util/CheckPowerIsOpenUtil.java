/*
 * Checks whether the app holds the record-audio permission and whether the GPS provider is
 * enabled, and opens the system location settings page.
 */
package com.sm.kid.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 检查权限、开关是否打开
 */
public class CheckPowerIsOpenUtil {

	/**
	 * @return 是否已获得录音权限
	 */
	public static boolean isHasRecordPermission(Context context) {
		// checkCallingOrSelfPermission also counts a calling process's permission during an IPC
		// call.
		return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * @return GPS 定位是否打开
	 */
	public static boolean isOPenGPS(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service counts as GPS being off.
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开系统的定位设置页，让用户开启 GPS
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or it throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
