/*
 * Sends info messages to the Android log. Error messages go to the Android log and also to
 * LoggerSingleton.
 */
package com.sm.kid.common.util.log;

import android.util.Log;

/**
 * 日志：写到 Android 日志；错误另外交给 LoggerSingleton 写进日志文件（已配置时）
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
		// The file entry gets the tag as a prefix, e.g. "Net: timeout".
		LoggerSingleton.getInstance().write(null, LoggerSingleton.SceneType.Error, tag + ": " + msg);
	}
}
