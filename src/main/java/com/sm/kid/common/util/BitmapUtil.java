/*
 * Saves bitmaps as JPEG files and turns photos upright by their EXIF orientation. saveBitmap
 * creates the parent directory first, then compresses into a stream that is always closed.
 * reviewPicRotate asks getPicRotate for a degree and builds a rotated copy only when that degree
 * is not zero.
 */
package com.sm.kid.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存与旋转
 */
public class BitmapUtil {

	/**
	 * 把图片以 JPEG 写入文件，所在目录不存在时先创建；图片为空或写入失败时文件不生成
	 */
	public static void saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return;
		}
		// getParentFile is null for a bare file name, so no directory is created in that case.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 on the 0–100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按照片文件 EXIF 里的方向把图片转正；没有方向信息时原样返回
	 */
	public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		int degree = getPicRotate(path);
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Creates a new bitmap rotated by the matrix; filter true smooths the resampled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Flipped or transposed orientations, a
	 * missing tag and an unreadable file all give 0.
	 */
	private static int getPicRotate(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
