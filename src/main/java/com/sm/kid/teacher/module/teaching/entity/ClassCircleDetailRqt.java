/*
 * Request naming the single class circle post whose details are wanted, by its string id.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级圈 一条动态的详情
 */
public class ClassCircleDetailRqt extends BaseRequest {

	private String articleId; // 动态id

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
