/*
 * Encodes text as Base64 by taking its UTF-8 bytes and passing them to Android's Base64.
 */
package com.sm.kid.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码
 */
public class Base64Util {

	/**
	 * @return 字符串（UTF-8）的 Base64 文本，不换行
	 */
	public static String encryptBASE64(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Reached only if UTF-8 is unsupported, and every Java platform is required to support
			// it.
			return null;
		}
	}
}
