/*
 * Daily attendance and health-check totals for one class: headcounts, a breakdown of leave, the
 * attendance ratio, the count of abnormal checks and counts for seven symptom categories. The
 * values from the response have getters only. group is the one field kept only on this device, and
 * setGroup marks the first row of a grade so a list can tell where that grade begins.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 一个班级一天的出勤和晨检统计
 */
public class InspectionDailyClass {

	/**
	 * A classId of 0 marks a row that is not a class, such as the school-bus group, so do not use
	 * it to look up a class.
	 */
	private long classId; // 班级id 0为校车组等非班级
	private String className; // 班级名称
	private int gradeType; // 年级
	private int totalQty; // 总人数
	private int inspQty; // 晨检人数
	private int bringBack; // 带回人数
	private int adjustQty; // 调整人数
	private int offQty; // 请假人数
	private int offCaseQty; // 事假人数
	private int offDiseaseQty; // 病假人数
	private int offUnknownQty; // 缺勤人数
	/**
	 * dutyRatio is already a percentage, so 95.5 means 95.5% and must not be multiplied by 100
	 * again.
	 */
	private float dutyRatio; // 出勤率（百分数）
	private int warning; // 晨检异常人数
	private int item1; // 发热
	private int item2; // 咳嗽
	private int item3; // 皮疹
	private int item4; // 眼结膜充血
	private int item5; // 腮腺肿大
	private int item6; // 黄疸
	private int item7; // 其他
	/**
	 * group has a setter but no getter, and it defaults to false.
	 */
	private boolean group; // 本地 是否年级分组的第一行

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public int getGradeType() {
		return gradeType;
	}

	public int getTotalQty() {
		return totalQty;
	}

	public int getInspQty() {
		return inspQty;
	}

	public int getBringBack() {
		return bringBack;
	}

	public int getAdjustQty() {
		return adjustQty;
	}

	public int getOffQty() {
		return offQty;
	}

	public int getOffCaseQty() {
		return offCaseQty;
	}

	public int getOffDiseaseQty() {
		return offDiseaseQty;
	}

	public int getOffUnknownQty() {
		return offUnknownQty;
	}

	public float getDutyRatio() {
		return dutyRatio;
	}

	public int getWarning() {
		return warning;
	}

	public int getItem1() {
		return item1;
	}

	public int getItem2() {
		return item2;
	}

	public int getItem3() {
		return item3;
	}

	public int getItem4() {
		return item4;
	}

	public int getItem5() {
		return item5;
	}

	public int getItem6() {
		return item6;
	}

	public int getItem7() {
		return item7;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
