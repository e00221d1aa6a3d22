/*
 * Empties the app's internal and external cache directories and any extra directories passed in.
 * It deletes their contents recursively and keeps the top directories themselves.
 */
package com.sm.kid.common.util;

import android.content.Context;

import java.io.File;

/**
 * 本应用缓存清理
 */
public class DataCleanManager {

	/**
	 * 清除本应用的内部、外部缓存目录，以及传入的各个目录里的文件（目录本身保留）
	 */
	public static void cleanApplicationData(Context context, String... filePaths) {
		deleteFilesInDirectory(context.getCacheDir());
		// getExternalCacheDir can be null; the helper returns at once for null.
		deleteFilesInDirectory(context.getExternalCacheDir());
		if (filePaths == null) {
			return;
		}
		for (String filePath : filePaths) {
			if (filePath != null) {
				deleteFilesInDirectory(new File(filePath));
			}
		}
	}

	private static void deleteFilesInDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Empties the subdirectory first, since File.delete removes only empty
				// directories.
				deleteFilesInDirectory(file);
			}
			file.delete();
		}
	}
}
