/*
 * Request that shows or hides a class circle post. It carries the post id, target status, class id
 * and operator, and every field is set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 显示/隐藏帖子（审核）
 */
public class AuditArticleRequest extends BaseRequest {

	/**
	 * The post id is a string, unlike the numeric class id beside it.
	 */
	private String articleId; // 帖子id
	private int status; // 1显示 2隐藏
	private long classId; // 班级id
	private String userName; // 操作人用户名

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
