/*
 * Read-only, serializable record for any of the three evaluation kinds. scoreType tells which
 * fields matter. Type 0 uses dateStart and dateEnd, type 1 uses monthName, and type 2 keeps JSON
 * in scoreDesc. No setters exist.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 孩子评价（周、月、学期评价共用）
 */
public class ChildScoreUnion implements Serializable {

	private long scoreId; // 评价id
	private int scoreType; // 评价类型 0周 1月 2学期
	private long createdBy; // 评价人
	private long createdDate; // 评价时间
	private long dateStart; // 周评价开始时间
	private long dateEnd; // 周评价结束时间
	private String monthName; // 月评价的月份
	private String scoreDesc; // 评价内容 学期评价为JSON

	public long getScoreId() {
		return scoreId;
	}

	public int getScoreType() {
		return scoreType;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public long getDateStart() {
		return dateStart;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public String getMonthName() {
		return monthName;
	}

	public String getScoreDesc() {
		return scoreDesc;
	}
}
