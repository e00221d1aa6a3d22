/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte digest as lowercase hex.
 */
package com.sm.kid.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {

	/**
	 * @return 字符串（UTF-8）的 MD5，32 位小写十六进制；无法计算时为 null
	 */
	public static String md5lower(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0–255 so %02x prints exactly two digits; e.g.
				// byte −1 becomes "ff".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
