/*
 * Serializable model of one child on the platform, which also serves as a row in the selection
 * list of TeacherManageAdapter. Besides the profile fields it holds the list of registered
 * parents, whose size that adapter prints. It also holds a check flag for on-screen selection. The
 * id, portrait URL and class dates have getters only.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 幼儿管理 平台上的一个孩子（含亲属和考勤卡）
 */
public class ChildPlatform implements Serializable {

	private long childIdPlatform; // 平台孩子id
	private String childName; // 孩子姓名
	private int gender; // 性别 0女 1男
	private long birthday; // 生日
	private long classId; // 班级id
	private String className; // 班级名称
	private String portraitUrl; // 头像
	private String cardNo1; // 考勤卡1
	private String cardNo2; // 考勤卡2
	private String cardNo3; // 考勤卡3
	private String cardNo4; // 考勤卡4
	/**
	 * Start and end of the child's time in the class; both are read-only here.
	 */
	private long semesterDateStart; // 入班时间
	private long semesterDateEnd; // 离班（毕业）时间
	/**
	 * May be null; TeacherManageAdapter checks for null and for empty before it uses the size.
	 */
	private List<BabyFollow> appUserList; // 已登记的家长
	/**
	 * Selection state that TeacherManageAdapter draws and clears on each mode switch. As a plain
	 * field it is serialized along with the rest.
	 */
	private boolean check; // 列表中是否勾选

	public long getChildIdPlatform() {
		return childIdPlatform;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getCardNo1() {
		return cardNo1;
	}

	public void setCardNo1(String cardNo1) {
		this.cardNo1 = cardNo1;
	}

	public String getCardNo2() {
		return cardNo2;
	}

	public void setCardNo2(String cardNo2) {
		this.cardNo2 = cardNo2;
	}

	public String getCardNo3() {
		return cardNo3;
	}

	public void setCardNo3(String cardNo3) {
		this.cardNo3 = cardNo3;
	}

	public String getCardNo4() {
		return cardNo4;
	}

	public void setCardNo4(String cardNo4) {
		this.cardNo4 = cardNo4;
	}

	public long getSemesterDateStart() {
		return semesterDateStart;
	}

	public long getSemesterDateEnd() {
		return semesterDateEnd;
	}

	public List<BabyFollow> getAppUserList() {
		return appUserList;
	}

	public void setAppUserList(List<BabyFollow> appUserList) {
		this.appUserList = appUserList;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
