/*
 * One arrival record for a child: time, card number and photo, body temperature, whether the child
 * was taken back, six symptom fields, other symptoms and a voice note from the parent. Every field
 * is read only through its getter.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 孩子一次入园（接送）的晨检记录
 */
public class InspectionDaily {

	private long inDatetime; // 入园时间
	private String inCardNo; // 刷卡卡号
	private String inPhotoUrl; // 刷卡拍照
	/**
	 * bodyTemp is a double, so compare it against a threshold rather than testing for exact
	 * equality.
	 */
	private double bodyTemp; // 体温
	/**
	 * Any value above 0 means the child was taken back, so test for > 0 rather than == 1.
	 */
	private int bringBack; // 是否带回 大于0为带回
	private int item1; // 发热
	private int item2; // 咳嗽
	private int item3; // 皮疹
	private int item4; // 眼结膜充血
	private int item5; // 腮腺肿大
	private int item6; // 黄疸
	private String itemOthers; // 其他症状
	private String careVoiceUrl; // 家长叮嘱语音

	public long getInDatetime() {
		return inDatetime;
	}

	public String getInCardNo() {
		return inCardNo;
	}

	public String getInPhotoUrl() {
		return inPhotoUrl;
	}

	public double getBodyTemp() {
		return bodyTemp;
	}

	public int getBringBack() {
		return bringBack;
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

	public String getItemOthers() {
		return itemOthers;
	}

	public String getCareVoiceUrl() {
		return careVoiceUrl;
	}
}
