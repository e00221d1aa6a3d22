/*
 * One child of a class as shown for evaluation, holding the child's id, name, avatar and the id of
 * any existing evaluation; it implements Serializable so it can be passed whole.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 班级里的一个孩子（评价用）
 */
public class ClassChild implements Serializable {

	private long childId; // 孩子id
	private String childName; // 孩子姓名
	private String headUrl; // 头像
	/**
	 * Test for "not yet evaluated" by comparing with 0, since a long is never null; setScoreId can
	 * update the value after an evaluation is saved.
	 */
	private long scoreId; // 已有评价的id 0为未评价

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public long getScoreId() {
		return scoreId;
	}

	public void setScoreId(long scoreId) {
		this.scoreId = scoreId;
	}
}
