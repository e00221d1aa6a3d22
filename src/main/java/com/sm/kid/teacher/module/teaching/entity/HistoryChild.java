/*
 * One child in a history class, with id, name and avatar, read only through getters.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 历史班级里的一个孩子
 */
public class HistoryChild {

	private long childId; // 孩子id
	private String childName; // 孩子姓名
	private String headUrl; // 头像

	public long getChildId() {
		return childId;
	}

	public String getChildName() {
		return childName;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
