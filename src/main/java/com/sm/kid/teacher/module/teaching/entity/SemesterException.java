/*
 * Records one exception day in a semester's schedule: its date, type and reason, plus the semester
 * and platform it belongs to, with a toString that prints all five fields.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 一年中例外时长设置
 */
public class SemesterException implements Serializable {
	private static final long serialVersionUID = 1487093210469486280L;

	/**
	 * 例外日期
	 */
	private Long specDate;

	/**
	 * 例外类型
	 */
	private int specType;

	/**
	 * 例外原因
	 */
	private String specReason;

	/**
	 * 学期id
	 */
	private Long semesterId;

	/**
	 * 平台id
	 */
	private Long platformId;

	/**
	 * The date and id fields are Long wrappers, so these getters return null when a value was
	 * never set, unlike specType, which defaults to 0.
	 */
	public Long getSpecDate() {
		return specDate;
	}

	public void setSpecDate(Long specDate) {
		this.specDate = specDate;
	}

	public int getSpecType() {
		return specType;
	}

	public void setSpecType(int specType) {
		this.specType = specType;
	}

	public String getSpecReason() {
		return specReason;
	}

	public void setSpecReason(String specReason) {
		this.specReason = specReason;
	}

	public Long getSemesterId() {
		return semesterId;
	}

	public void setSemesterId(Long semesterId) {
		this.semesterId = semesterId;
	}

	public Long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Long platformId) {
		this.platformId = platformId;
	}

	/**
	 * Builds a JSON-like text with single-quoted keys and values, for example
	 * {'specDate':'null','specType':'0',...} for a fresh object; null wrappers print as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("'specDate':'" + getSpecDate() + "',");
		sb.append("'specType':'" + getSpecType() + "',");
		sb.append("'specReason':'" + getSpecReason() + "',");
		sb.append("'semesterId':'" + getSemesterId() + "',");
		sb.append("'platformId':'" + getPlatformId() + "'");
		sb.append("}");
		return sb.toString();
	}

}
