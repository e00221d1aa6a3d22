/*
 * Holds one activity as listed for a class: its id, the class, kindergarten and platform it
 * belongs to, start and end dates and times, deadline, publish time, teacher, title, comment count
 * and scope type. It is a plain bean with no logic. Every field except the two strings is
 * primitive, so an unset number reads as 0 and an unset string as null. ActivityDetailActivity
 * receives an instance through the intent extra "model" and reads only its activityId to request
 * the full details.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * Serializable so an instance can be put into an Intent extra and read back with
 * getSerializableExtra on the receiving screen.
 */
public class PartyEntity implements Serializable{
	// 活动id
	private long activityId;
	// 班级id
	private long classId;
	// 班级名称
	private String className;
	// 开始日期
	private long dateStart;
	// 结束日期
	private long dateEnd;
	//园所id
	private long deptId;
	// 年级类型
	private int gradeType;
	//截止时间
	private long expirationTime;
	// 平台id
	private long platformId;
	// 活动发布时间
	private long publicTime;
	// 开始时间
	private long timeStart;
	// 结束时间
	private long timeEnd;
	//老师id
	private long teacherId;
	//标题
	private String title;
	//评论数
	private int countComment;
	//活动范围类型
	private int activityScopeType;
	
	/**
	 * Fixed serial version, so instances serialized before a compatible field change still
	 * deserialize; change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 2174997947939434242L;


	

	public int getActivityScopeType() {
		return activityScopeType;
	}

	public void setActivityScopeType(int activityScopeType) {
		this.activityScopeType = activityScopeType;
	}

	public int getCountComment() {
		return countComment;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getClassId() {
		return classId;
	}
	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public long getDateStart() {
		return dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getGradeType() {
		return gradeType;
	}

	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public long getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(long publicTime) {
		this.publicTime = publicTime;
	}

	public long getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(long timeEnd) {
		this.timeEnd = timeEnd;
	}

	public long getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(long timeStart) {
		this.timeStart = timeStart;
	}

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}
	public long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
