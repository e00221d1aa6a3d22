/*
 * Checks person names, mobile numbers and pick-up card numbers with regular expressions. On
 * failure, fail returns false and shows a toast when a context is given.
 */
package com.sm.kid.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 输入校验：不通过时，context 不为 null 就用 toast 说明原因
 */
public class StringVerifyUtil {

	/** 姓名最多的字数 */
	private static final int NAME_MAX_LENGTH = 20;

	/**
	 * 姓名：不能为空，最多 20 个字，只能是汉字、字母、数字、空格或间隔号“·”
	 */
	public static boolean isPersonName(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return fail(context, "姓名不能为空");
		}
		// length counts UTF-16 units, so each common Chinese character counts as one.
		if (name.length() > NAME_MAX_LENGTH) {
			return fail(context, "姓名不能超过" + NAME_MAX_LENGTH + "个字");
		}
		// matches tests the whole string against CJK U+4E00–U+9FA5, ASCII letters and digits, the
		// two dot characters and plain spaces.
		if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9·• ]+")) {
			return fail(context, "姓名只能包含汉字、字母或数字");
		}
		return true;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(Context context, String phone) {
		// E.g. 13812345678 passes; +8613812345678 or a 12-digit number fails.
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail(context, "请输入正确的11位手机号码");
		}
		return true;
	}

	/**
	 * 接送卡号：4 到 20 位数字或字母
	 */
	public static boolean isFetchCardNumber(Context context, String cardNumber) {
		// Letters of either case are allowed; e.g. "AB12" passes, "AB-12" fails.
		if (cardNumber == null || !cardNumber.matches("[0-9A-Za-z]{4,20}")) {
			return fail(context, "请填写正确的接送卡号");
		}
		return true;
	}

	/**
	 * Always returns false, so callers can return its result directly.
	 */
	private static boolean fail(Context context, String msg) {
		if (context != null) {
			DialogUtil.ToastMsg(context, msg);
		}
		return false;
	}
}
