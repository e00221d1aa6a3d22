/*
 * Request parameters for the weekly meal plan and its photos, with setters only. CookBookActivity
 * fills in the platform, the class and the shown week's start and end times, then passes the
 * object to HttpCommand.genericMethod.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 食谱 上传照片
 */
public class RecipePlatformIndexRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long mealId; // 食谱id
	private String photoUrl; // 照片地址
	private long dateStart; // 开始日期
	private long dateEnd; // 结束日期

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	/**
	 * CookBookActivity's weekly query leaves mealId and photoUrl unset, so they keep their
	 * defaults of 0 and null there.
	 */
	public void setMealId(long mealId) {
		this.mealId = mealId;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}
}
