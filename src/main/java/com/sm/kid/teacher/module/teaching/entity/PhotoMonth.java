/*
 * Plain holder pairing a month timestamp with the number of photos counted for it; both default to
 * 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

public class PhotoMonth {

	private long monthTime;
	private int photoCount;
	public long getMonthTime() {
		return monthTime;
	}
	public void setMonthTime(long monthTime) {
		this.monthTime = monthTime;
	}
	public int getPhotoCount() {
		return photoCount;
	}
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
}
