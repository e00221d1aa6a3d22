package com.sm.kid.common.util;

import java.util.UUID;

/**
 * 生成唯一名称（用作本地文件名、上传文件名）
 */
public class UUIDUtil {

	/**
	 * @return 32 位不含横线的随机 UUID
	 */
	public static String createUUID() {
		// Removing the four dashes leaves 32 lower-case hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * @param suffix 后缀，例如 ".jpg"
	 * @return 随机 UUID 加上后缀
	 */
	public static String createUUIDWithSuffix(String suffix) {
		return createUUID() + suffix;
	}
}
