/*
 * One day's meal plan: the meal id, date, menu text and a photo URL, read only through getters.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 一天的食谱
 */
public class MealPlatform {

	private long mealId; // 食谱id
	private long mealTime; // 日期
	private String mealContent; // 食谱内容
	private String photoUrl; // 照片

	public long getMealId() {
		return mealId;
	}

	public long getMealTime() {
		return mealTime;
	}

	public String getMealContent() {
		return mealContent;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
}
