/*
 * Builds image-loader display options on first request and hands back the same object afterwards,
 * one cached object per kind of picture. Every kind goes through build, so all of them share the
 * caching and decoding settings and differ only in placeholder. At present only the portrait
 * options use a different placeholder. Lazy creation checks and sets a static field with no lock.
 */
package com.sm.kid.teacher.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sm.kid.teacher.R;

/**
 * description: 图片加载（universal-image-loader）的显示选项：加载中、地址为空、加载失败时显示占位图，
 * 内存与磁盘都缓存。头像用圆形占位图，其余用灰色方块占位图。
 * Not synchronized, so the options are meant to be built from the UI thread only.
 */
public class ImageLoadUtil {

    /**
     * Each field starts null, is filled by its own getter on first call, and is then shared by
     * every caller, so a changed builder setting only takes effect in a fresh process.
     */
    private static DisplayImageOptions mOptions;
    private static DisplayImageOptions mOptions4Potrail;
    private static DisplayImageOptions mOptions4Shuttle;
    private static DisplayImageOptions mOptions4Talking;
    private static DisplayImageOptions mOptionsActivity;
    private static DisplayImageOptions mOptionsArticle;
    private static DisplayImageOptions mOptionsAudio;
    private static DisplayImageOptions mOptionsEdu;
    private static DisplayImageOptions mOptionsVideo;

    /**
     * One drawable serves all three states: loading, empty address and failed. RGB_565 stores 2
     * bytes per pixel instead of 4 and drops transparency, which halves bitmap memory.
     * considerExifParams lets the loader turn photos by their EXIF orientation.
     */
    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /** 一般图片 */
    public static DisplayImageOptions getImageOptions() {
        if (mOptions == null) {
            mOptions = build(R.drawable.utils_image_default);
        }
        return mOptions;
    }

    /** 头像 */
    public static DisplayImageOptions getImageOptions4Potrail() {
        if (mOptions4Potrail == null) {
            // Only this getter passes the round portrait placeholder; every other getter passes
            // the grey default image.
            mOptions4Potrail = build(R.drawable.utils_portrait_default);
        }
        return mOptions4Potrail;
    }

    /** 接送刷卡照片 */
    public static DisplayImageOptions getImageOptions4Shuttle() {
        if (mOptions4Shuttle == null) {
            mOptions4Shuttle = build(R.drawable.utils_image_default);
        }
        return mOptions4Shuttle;
    }

    /** 留言、请假、用药等消息里的图片 */
    public static DisplayImageOptions getImageOptions4Talking() {
        if (mOptions4Talking == null) {
            mOptions4Talking = build(R.drawable.utils_image_default);
        }
        return mOptions4Talking;
    }

    /** 活动封面 */
    public static DisplayImageOptions getImageOptionsActivity() {
        if (mOptionsActivity == null) {
            mOptionsActivity = build(R.drawable.utils_image_default);
        }
        return mOptionsActivity;
    }

    /** 文章封面 */
    public static DisplayImageOptions getImageOptionsArticle() {
        if (mOptionsArticle == null) {
            mOptionsArticle = build(R.drawable.utils_image_default);
        }
        return mOptionsArticle;
    }

    /** 音频课程封面 */
    public static DisplayImageOptions getImageOptionsAudio() {
        if (mOptionsAudio == null) {
            mOptionsAudio = build(R.drawable.utils_image_default);
        }
        return mOptionsAudio;
    }

    /** 幼教学堂（课程、专家）图片 */
    public static DisplayImageOptions getImageOptionsEdu() {
        if (mOptionsEdu == null) {
            mOptionsEdu = build(R.drawable.utils_image_default);
        }
        return mOptionsEdu;
    }

    /** 视频课程封面 */
    public static DisplayImageOptions getImageOptionsVideo() {
        if (mOptionsVideo == null) {
            mOptionsVideo = build(R.drawable.utils_image_default);
        }
        return mOptionsVideo;
    }
}
