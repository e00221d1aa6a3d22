/*
 * One parent's request to add a child to a class, serializable so it can travel in an Intent. Only
 * status and auditDesc have setters. On an instance, only the review outcome can change; the
 * applicant's details stay read-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 家长申请加入班级的一条记录
 */
public class ReportChildApply implements Serializable {

	private long applyId; // 申请id
	private String childName; // 孩子姓名
	private String relationName; // 申请人与孩子的关系
	private String mobile; // 申请人手机
	private long applyTime; // 申请时间
	private int status; // 审核状态 0待审核 1通过 2拒绝
	private String auditDesc; // 拒绝理由

	public long getApplyId() {
		return applyId;
	}

	public String getChildName() {
		return childName;
	}

	public String getRelationName() {
		return relationName;
	}

	public String getMobile() {
		return mobile;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAuditDesc() {
		return auditDesc;
	}

	public void setAuditDesc(String auditDesc) {
		this.auditDesc = auditDesc;
	}
}
