/*
 * Converts dp to pixels with the system display density.
 */
package com.sm.kid.common.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DensityUtil {

	/**
	 * dp 换算成像素（按屏幕密度，四舍五入）
	 */
	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest; e.g. 3 dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
