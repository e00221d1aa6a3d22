/*
 * Reduces HTML to trimmed plain text with Html.fromHtml.
 */
package com.sm.kid.common.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML 处理
 */
public class HtmlUtil {

	/**
	 * @return HTML 的纯文本（去掉标签、还原实体、去掉首尾空白）；内容为空时为空字符串
	 */
	public static String getTextFromHtml(String html) {
		if (TextUtils.isEmpty(html)) {
			return "";
		}
		// Block tags become newlines inside the text; trim drops them only at the ends.
		return Html.fromHtml(html).toString().trim();
	}
}
