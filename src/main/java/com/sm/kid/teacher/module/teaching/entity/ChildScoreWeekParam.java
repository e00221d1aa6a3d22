/*
 * Request that saves a weekly evaluation for one or more children. Beyond the shared platform,
 * class, teacher and text fields, it carries the week's start and end. The item scores go as one
 * comma-separated string. Children are sent as comma-separated id and name strings, and
 * scoreIdList gives the evaluations being edited. All fields are set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 周评价 保存
 */
public class ChildScoreWeekParam extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long teacherId; // 老师id
	private String scoreDesc; // 评价内容
	private long dateStart; // 周开始时间
	private long dateEnd; // 周结束时间
	/**
	 * Example: three item scores of 3, 4 and 5 are sent as "3,4,5".
	 */
	private String scoreList; // 各项评分 逗号分隔
	private String childIdList; // 孩子id 逗号分隔
	private String childNameList; // 孩子姓名 逗号分隔
	private String scoreIdList; // 修改时的评价id

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}

	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setScoreList(String scoreList) {
		this.scoreList = scoreList;
	}

	public void setChildIdList(String childIdList) {
		this.childIdList = childIdList;
	}

	public void setChildNameList(String childNameList) {
		this.childNameList = childNameList;
	}

	public void setScoreIdList(String scoreIdList) {
		this.scoreIdList = scoreIdList;
	}
}
