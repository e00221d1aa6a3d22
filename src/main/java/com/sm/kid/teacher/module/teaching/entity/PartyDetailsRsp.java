/*
 * Response wrapper that carries one activity's details as a single PartyDetailsEntity in data, on
 * top of the shared BaseResponse fields.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class PartyDetailsRsp extends BaseResponse {
	private PartyDetailsEntity data;

	public PartyDetailsEntity getData() {
		return data;
	}

	public void setData(PartyDetailsEntity data) {
		this.data = data;
	}

}
