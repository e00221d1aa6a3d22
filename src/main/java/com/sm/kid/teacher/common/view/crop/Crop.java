package com.sm.kid.teacher.common.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片剪切的 Intent 构造：new Crop(source).output(target).asSquare().start(activity)。
 * The crop screen (CropImageActivity) answers request code REQUEST_CROP with RESULT_OK and the
 * output Uri (read back with getOutput), RESULT_CANCELED when the user backs out, or RESULT_ERROR
 * when the image cannot be read or written.
 */
public class Crop {

    /**
     * onActivityResult tells the crop result apart by this request code.
     */
    public static final int REQUEST_CROP = 6709;
    /**
     * This is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "error";

    private Intent cropIntent;

    /**
     * @param source 待剪切图片的 Uri
     */
    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    /**
     * @param output 剪切结果保存的 Uri
     */
    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /** 剪成正方形 */
    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    Intent getIntent(Context context) {
        // This returns the builder's own Intent rather than a copy, so later builder calls also
        // change an Intent already obtained.
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    /**
     * 剪切结果的 Uri，结果里没有时为 null
     */
    public static Uri getOutput(Intent result) {
        // Returns null when the result carries no EXTRA_OUTPUT.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
