/*
 * A past class on a platform, with its name, school name and period, plus the child chosen within
 * it. The class fields are read-only here, while the chosen child's id, name and avatar have
 * setters so the selection can be stored on the same object. It implements Serializable so it can
 * be passed whole.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 历史班级（已结业的班级）
 */
public class HistoryClass implements Serializable {

	private long classId; // 班级id
	private String className; // 班级名称
	private long platformId; // 校园平台id
	private String platformName; // 学校名称
	private long startTime; // 开始时间
	private long endTime; // 结束时间
	/**
	 * childId stays 0, and the name and avatar stay null, until a child is chosen through the
	 * setters.
	 */
	private long childId; // 选中的孩子id
	private String childName; // 选中的孩子姓名
	private String headUrl; // 选中的孩子头像

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public long getPlatformId() {
		return platformId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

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

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
