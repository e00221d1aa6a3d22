/*
 * Response wrapper carrying a list of TeacherLessonPlan items; data is public, so it can also be
 * read or replaced without the accessors.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class TeacherLessonPlanList extends BaseResponse {
	public List<TeacherLessonPlan> data;

	public List<TeacherLessonPlan> getData() {
		return data;
	}

	public void setData(List<TeacherLessonPlan> data) {
		this.data = data;
	}

}
