/*
 * Blurs a bitmap with a separable box blur. Each row is averaged into a temporary array, each
 * column of that result is averaged back into the pixel array, and the pixels are written to the
 * bitmap. blurLine keeps running channel sums over a window of 2·radius+1 pixels. It adds the
 * entering pixel and subtracts the leaving one, so each line costs time linear in its length,
 * whatever the radius.
 */
package com.sm.kid.common.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：横向、纵向各做一次盒式模糊
 */
public class FastblurUtil {

	/**
	 * @param sentBitmap       原图
	 * @param radius           模糊半径（像素），小于 1 时不模糊
	 * @param canReuseInBitmap true 时直接改写原图，否则在副本上模糊
	 * @return 模糊后的图片
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		// Reused only if also mutable; the flag alone is not enough.
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			// setPixels needs a mutable bitmap, so a mutable ARGB_8888 copy is blurred instead.
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// A radius below 1 still returns the copy when one was made.
		if (radius < 1) {
			return bitmap;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int[] tmp = new int[w * h];
		// 横向：每个像素取左右 radius 范围内的平均值（越界处按边缘像素计）
		for (int y = 0; y < h; y++) {
			blurLine(pix, tmp, y * w, 1, w, radius);
		}
		// 纵向：对横向结果再按上下方向取平均
		for (int x = 0; x < w; x++) {
			blurLine(tmp, pix, x, w, h, radius);
		}

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * start and step walk one line of the flat array: step 1 across a row, step w down a column.
	 */
	private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
		// div is the window width; e.g. radius 2 averages 5 pixels.
		int div = radius * 2 + 1;
		int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
		for (int i = -radius; i <= radius; i++) {
			// Fills the window centred on index 0; out-of-range indexes reuse the edge pixel. E.g.
			// radius 2 reads indexes −2..2 as pixels 0, 0, 0, 1, 2.
			int p = in[start + clamp(i, length) * step];
			sumA += (p >>> 24) & 0xff;
			sumR += (p >> 16) & 0xff;
			sumG += (p >> 8) & 0xff;
			sumB += p & 0xff;
		}
		for (int i = 0; i < length; i++) {
			// Integer division truncates each channel's average.
			out[start + i * step] = ((sumA / div) << 24) | ((sumR / div) << 16) | ((sumG / div) << 8) | (sumB / div);
			// Slides the window by one, dropping the pixel at i−radius and adding the one at
			// i+radius+1, ready for position i+1.
			int pOut = in[start + clamp(i - radius, length) * step];
			int pIn = in[start + clamp(i + radius + 1, length) * step];
			sumA += ((pIn >>> 24) & 0xff) - ((pOut >>> 24) & 0xff);
			sumR += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
			sumG += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
			sumB += (pIn & 0xff) - (pOut & 0xff);
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
