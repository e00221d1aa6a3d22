/*
 * One department of a school, serializable so it can be passed in an Intent or Bundle. The first
 * four fields have getters only. The group and checked flags are local state with setters, marking
 * grouping rows and the user's ticks in a list.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 园所的一个部门（一级部门为分组）
 */
public class PlatformDept implements Serializable {

	private long deptId; // 部门id
	private String deptName; // 部门名称
	private int deptLevel; // 部门级别 1为一级部门
	private long parentId; // 上级部门id
	private boolean group; // 本地 是否分组行
	private boolean checked; // 本地 是否勾选

	public long getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public int getDeptLevel() {
		return deptLevel;
	}

	public long getParentId() {
		return parentId;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
