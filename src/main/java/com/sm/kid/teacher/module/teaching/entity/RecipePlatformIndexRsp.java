/*
 * Response wrapper carrying a list of MealPlatform entries in data, on top of the BaseResponse
 * fields.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class RecipePlatformIndexRsp extends BaseResponse  {

	private List<MealPlatform> data;

	public List<MealPlatform> getData() {
		return data;
	}

	public void setData(List<MealPlatform> data) {
		this.data = data;
	}
	
	
}
