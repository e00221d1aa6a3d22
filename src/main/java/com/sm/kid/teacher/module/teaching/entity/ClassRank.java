/*
 * One ranking entry, of which this class holds only the avatar URL.
 */
package com.sm.kid.teacher.module.teaching.entity;

/**
 * 班级排名中的一位（首页显示前三名头像）
 */
public class ClassRank {

	private String headURL; // 头像

	public String getHeadURL() {
		return headURL;
	}
}
