/*
 * Response wrapper carrying a list of ReportChildApply records in data, which stays null until
 * set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ReportChildApplyRsp extends BaseResponse {
	private List<ReportChildApply> data;

	public List<ReportChildApply> getData() {
		return data;
	}

	public void setData(List<ReportChildApply> data) {
		this.data = data;
	}
	

}
