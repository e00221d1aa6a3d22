/*
 * Request naming one reply to delete; the field is called articleId, but it holds the reply id.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 删除一条回复
 */
public class ClassCircleReplyDeleteRqt extends BaseRequest {

	private String articleId; // 回复id

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
