/*
 * Request that assigns several children of a platform to one class. The children are sent as two
 * comma-separated strings, one of ids and one of names, for example "12,15". All fields are
 * set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 幼儿分班
 */
public class ChildDispatch extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 分到的班级id
	private String childIdList; // 幼儿id 逗号分隔
	private String childNameList; // 幼儿姓名 逗号分隔

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setChildIdList(String childIdList) {
		this.childIdList = childIdList;
	}

	public void setChildNameList(String childNameList) {
		this.childNameList = childNameList;
	}
}
