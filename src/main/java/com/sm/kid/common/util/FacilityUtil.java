/*
 * Reads the screen's pixel width and height from the context's display metrics and copies plain
 * text to the system clipboard.
 */
package com.sm.kid.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 设备相关：屏幕尺寸、剪贴板
 */
public class FacilityUtil {

	/**
	 * 把文本放进系统剪贴板
	 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has a null label and replaces whatever the clipboard held.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * @return 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		// Follows the current orientation, so width and height swap on rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
