/*
 * Response carrying one page of class album media as a list of DataBean entries, each describing
 * either a photo or a video. Neither class has setters, so both are read only through their
 * getters.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 班级相册 照片列表（按时间倒序，每页一批照片）
 */
public class ClassAlbumListDefaultRsp extends BaseResponse {

	/**
	 * data stays null unless it is filled in, so callers should handle null as well as an empty
	 * list.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * 一张照片
	 */
	public static class DataBean {

		/**
		 * photoId is a long, unlike the String albumId held by ClassAlbumList.
		 */
		private long photoId; // 照片id
		private String photoUrl; // 照片地址
		private String videoUrl; // 视频地址
		/**
		 * Compare with "P" or "V" to decide whether photoUrl or videoUrl applies; any other value
		 * matches neither.
		 */
		private String mediaType; // P照片 V视频
		private long classId; // 班级id
		private String className; // 班级名称
		private long createdTime; // 上传时间

		public long getPhotoId() {
			return photoId;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public String getMediaType() {
			return mediaType;
		}

		public long getClassId() {
			return classId;
		}

		public String getClassName() {
			return className;
		}

		public long getCreatedTime() {
			return createdTime;
		}
	}
}
