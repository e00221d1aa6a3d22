/*
 * Builds storage folder paths under a mybaby directory on external storage, once at class load.
 */
package com.sm.kid.teacher.common.constant;

import android.os.Environment;

/**
 * description: 文件存储配置
 */
public class FileNameConfig {
    /**
     * Every public path ends with a slash, so callers can append file names directly.
     */
    private static final String FILE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/mybaby";
    public static final String FILE_RECORD_PATH = FILE_BASE_PATH + "/record/";
    public static final String FILE_IMAGE_PATH = FILE_BASE_PATH + "/image/";
    public static final String FILE_VIDEO_PATH = FILE_BASE_PATH + "/video/";
    public static final String FILE_LOG_PATH = FILE_BASE_PATH + "/log/";
}
