/*
 * Serializable record of one child's changed attendance. Name and duty type are set-only, while
 * the id and status can also be read back.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 出勤调整：一个孩子修改后的出勤状态
 */
public class ChildLeaveStatus implements Serializable {

	private long childId; // 孩子id
	private String childName; // 孩子姓名
	private int status; // 出勤状态
	private int dutyType; // 出勤类型

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDutyType(int dutyType) {
		this.dutyType = dutyType;
	}
}
