/*
 * Response wrapper holding a list of PartyEntity activities in data; data stays null until set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class PartyRsp extends BaseResponse {
	private List<PartyEntity> data;

	public List<PartyEntity> getData() {
		return data;
	}

	public void setData(List<PartyEntity> data) {
		this.data = data;
	}

	
}
