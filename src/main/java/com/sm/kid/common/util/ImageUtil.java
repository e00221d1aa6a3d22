/*
 * Shrinks bitmaps before upload so the longer side fits a limit, keeping the aspect ratio. zoom
 * does the work for both the photo and the avatar limits.
 */
package com.sm.kid.common.util;

import android.graphics.Bitmap;

/**
 * 上传前的图片缩放
 */
public class ImageUtil {

	/** 相片上传时长边的最大像素 */
	private static final int MAX_SIDE_PHOTO = 1280;
	/** 头像上传时长边的最大像素 */
	private static final int MAX_SIDE_HEADER = 300;

	/**
	 * @return 长边不超过 1280 像素的相片（等比缩小；本来就小的原样返回）
	 */
	public static Bitmap imageZoom4One(Bitmap bitmap) {
		return zoom(bitmap, MAX_SIDE_PHOTO);
	}

	/**
	 * @return 长边不超过 300 像素的头像（等比缩小；本来就小的原样返回）
	 */
	public static Bitmap imageHeaderZoom(Bitmap bitmap) {
		return zoom(bitmap, MAX_SIDE_HEADER);
	}

	private static Bitmap zoom(Bitmap bitmap, int maxSide) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longSide = Math.max(width, height);
		// A small enough image comes back as the same object, not a copy.
		if (longSide <= maxSide) {
			return bitmap;
		}
		// E.g. 4000x3000 with limit 1280: scale 0.32 gives 1280x960.
		float scale = (float) maxSide / longSide;
		// Math.max keeps a very thin image from rounding a side to zero, which createScaledBitmap
		// rejects.
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
