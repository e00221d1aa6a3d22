/*
 * Request that creates or edits a child on a platform. The same fields serve both cases:
 * childIdPlatform left at 0 means a new child, and any other id edits that child. Up to four
 * attendance card numbers are sent as separate fields. Up to two relatives are also sent that way,
 * each with a title and a phone. Every field is set-only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 幼儿管理 新增/修改孩子信息
 */
public class ChildModifyRqt extends BaseRequest {

	private long platformId; // 校园平台id
	private long classId; // 班级id
	private long childIdPlatform; // 平台孩子id 新增为0
	private String childNamePlatform; // 孩子姓名
	private int gender; // 性别 0女 1男
	private long birthday; // 生日
	/**
	 * Card fields that are never set stay null.
	 */
	private String cardNo1; // 考勤卡1
	private String cardNo2; // 考勤卡2
	private String cardNo3; // 考勤卡3
	private String cardNo4; // 考勤卡4
	private String relationsName1; // 亲属1称谓
	private String mobile1; // 亲属1手机
	private String relationsName2; // 亲属2称谓
	private String mobile2; // 亲属2手机

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	public void setChildNamePlatform(String childNamePlatform) {
		this.childNamePlatform = childNamePlatform;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setCardNo1(String cardNo1) {
		this.cardNo1 = cardNo1;
	}

	public void setCardNo2(String cardNo2) {
		this.cardNo2 = cardNo2;
	}

	public void setCardNo3(String cardNo3) {
		this.cardNo3 = cardNo3;
	}

	public void setCardNo4(String cardNo4) {
		this.cardNo4 = cardNo4;
	}

	public void setRelationsName1(String relationsName1) {
		this.relationsName1 = relationsName1;
	}

	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}

	public void setRelationsName2(String relationsName2) {
		this.relationsName2 = relationsName2;
	}

	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}
}
