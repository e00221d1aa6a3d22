/*
 * Request that records a teacher's decision on one join application: the application id, the
 * outcome code and, for a refusal, the reason text.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 家长入班申请 审核
 */
public class ReportChildApplyAuditRqt extends BaseRequest {

	private long applyId; // 申请id
	private int status; // 1通过 2拒绝
	private String auditDesc; // 拒绝理由

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAuditDesc(String auditDesc) {
		this.auditDesc = auditDesc;
	}
}
