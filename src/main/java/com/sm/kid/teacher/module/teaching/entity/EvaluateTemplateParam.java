/*
 * Query for a page of evaluation text templates, filtered by age, gender and period type. Every
 * field is set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 评价模版 查询
 */
public class EvaluateTemplateParam extends BaseRequest {

	private int age; // 年龄 0为不限
	private String gender; // 性别 空为不限
	/**
	 * Pass exactly W, M or S; any other letter matches none of the listed periods.
	 */
	private String scoreType; // W周 M月 S学期
	private int page; // 页码
	private int pageSize; // 每页条数

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
