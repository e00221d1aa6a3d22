/*
 * Holds one child leave request as a serializable record. It stores the child, the leave window,
 * the reason and type, who created it and when, the campus platform and class, push and read
 * state, and the apply id. It has no logic: every setter stores its argument as given, so an unset
 * long or int reads as 0 and an unset String as null. ChildOffApplyParam wraps it for submission
 * and ChildOffRsp returns lists of it.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/***
 * 孩子 请假
 */
public class ChildOffApply implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay readable after fields are added or reordered, as
	 * long as this value is not changed.
	 */
	private static final long serialVersionUID = 6534656812661640276L;
	private long childIdPlatform;// 平台孩子id
	/**
	 * Nothing here checks that offDateStart is at or before offDateEnd; both are stored exactly as
	 * set.
	 */
	private long offDateStart;// 请假开始时间
	private long offDateEnd;// 请假结束时间
	private String offReason;// 请假原因
	private long createdBy;// 创建人
	private long createdTime;
	private long platformId;// 校园平台id
	private int pushStatus;// 是否推送
	private long pushTime;// 推送时间
	private int offType;// 请假类型
	private String childName;
	private long classId;
	private long readDatetime;// 已读时间

	public long getChildIdPlatform() {
		return childIdPlatform;
	}

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	public long getOffDateStart() {
		return offDateStart;
	}

	public void setOffDateStart(long offDateStart) {
		this.offDateStart = offDateStart;
	}

	public long getOffDateEnd() {
		return offDateEnd;
	}

	public void setOffDateEnd(long offDateEnd) {
		this.offDateEnd = offDateEnd;
	}

	public String getOffReason() {
		return offReason;
	}

	public void setOffReason(String offReason) {
		this.offReason = offReason;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public int getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(int pushStatus) {
		this.pushStatus = pushStatus;
	}

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public int getOffType() {
		return offType;
	}

	public void setOffType(int offType) {
		this.offType = offType;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public long getReadDatetime() {
		return readDatetime;
	}

	public void setReadDatetime(long readDatetime) {
		this.readDatetime = readDatetime;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public long getApplyId() {
		return applyId;
	}

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}

	/**
	 * Declared after the accessors but still an ordinary instance field; ChildOffApplyRsp and
	 * ChildOffDeleteParam also carry a long applyId.
	 */
	private long applyId;
}
