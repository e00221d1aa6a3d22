/*
 * One chosen photo or video, passed between screens as Serializable; only the two paths survive
 * serialization.
 */
package com.sm.kid.teacher.common.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 已选的照片（或视频）：filePath 为图片文件，videoPath 不为空时为视频，bitmap 为显示用的缩略图
 */
public class PhotoSelectorEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filePath;

	private String videoPath;

	/**
	 * Bitmap 不能序列化，只在同一进程内传递
	 */
	private transient Bitmap bitmap;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * Null on any copy read back from serialization, because the field is transient; the thumbnail
	 * then has to be rebuilt from the paths.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
