/*
 * Request naming the single class circle post to delete, by its string id.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 删除一条动态
 */
public class ClassCircleDeleteRqt extends BaseRequest {

	private String articleId; // 动态id

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
