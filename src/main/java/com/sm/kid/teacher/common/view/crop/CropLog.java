/*
 * Sends error messages, with or without a throwable, to the Android log under one shared tag.
 */
package com.sm.kid.teacher.common.view.crop;

import android.util.Log;

public class CropLog {

    private static final String TAG = "android-crop";

    public static final void e(final String msg) {
        Log.e(TAG, msg);
    }

    public static final void e(final String msg, final Throwable ex) {
        Log.e(TAG, msg, ex);
    }
}
