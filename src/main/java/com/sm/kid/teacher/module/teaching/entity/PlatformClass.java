/*
 * Describes one class on the platform: its id, name, display order and child count, a selection
 * flag for list screens, and a tag marking it as one of the two special groups named by the
 * constants.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * @title 班级
 */
public class PlatformClass implements Serializable, Cloneable {
	/**
	 * Possible values for tag; compare tag against these constants rather than repeating the
	 * literals.
	 */
	public static final String TYPE_UNARRANGE = "未分班幼儿";
	public static final String TYPE_GRADUATED = "已毕业幼儿";

	private static final long serialVersionUID = 1666743191379122808L;

	private long classId;
	/**
	 * 班级名称
	 */
	private String className;

	/**
	 * 显示顺序
	 */
	private int dispOrder;

	/**
	 * 是否选中
	 */
	private boolean isChecked;
	/**
	 * 该班级属于未分班幼儿 或 已毕业幼儿
	 */
	private String tag;

	/**
	 * 幼儿规模
	 */
	private int childQty;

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

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getDispOrder() {
		return dispOrder;
	}

	public void setDispOrder(int dispOrder) {
		this.dispOrder = dispOrder;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getChildQty() {
		return childQty;
	}

	public void setChildQty(int childQty) {
		this.childQty = childQty;
	}

	/**
	 * Shallow copy through Object.clone: primitive fields are duplicated and the strings are
	 * shared, which is harmless because strings are immutable. Because the class implements
	 * Cloneable, the declared exception is not thrown here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
