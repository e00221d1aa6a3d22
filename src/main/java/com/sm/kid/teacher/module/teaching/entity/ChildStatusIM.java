/*
 * One child's name and attendance status in a detail list. Name and status are read-only;
 * sortLetters is the only field that can be set.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 出勤详情中的一个孩子
 */
public class ChildStatusIM {

	private String childName; // 孩子姓名
	private int status; // 出勤状态
	private String sortLetters; // 本地 按姓名拼音排序的首字母

	public String getChildName() {
		return childName;
	}

	public int getStatus() {
		return status;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
