package com.sm.kid.common.util;

import android.text.TextUtils;

/**
 * 七牛图片缩略图地址：在图片地址后加上 imageView2 处理参数
 */
public class ImageThumbUtil {

	/**
	 * @return 列表、相册里用的缩略图地址（裁成 300x300）
	 */
	public static String getURL4Gallery(String url) {
		return getThumbURL(url, "?imageView2/1/w/300/h/300");
	}

	/**
	 * @return 头像用的缩略图地址（裁成 120x120）
	 */
	public static String getURL4Header(String url) {
		return getThumbURL(url, "?imageView2/1/w/120/h/120");
	}

	/**
	 * @return 公众号消息封面的地址（宽度缩到 640，保持比例）
	 */
	public static String getURL4OfficialMsgCover(String url) {
		return getThumbURL(url, "?imageView2/2/w/640");
	}

	/**
	 * Only plain http(s) addresses get the parameters; empty addresses, local files and addresses
	 * that already carry a query are returned unchanged.
	 */
	private static String getThumbURL(String url, String param) {
		// startsWith("http") covers both http and https; local paths and content URIs get no
		// parameters. An address that already has a query is never given a second one.
		if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?")) {
			return url;
		}
		return url + param;
	}
}
