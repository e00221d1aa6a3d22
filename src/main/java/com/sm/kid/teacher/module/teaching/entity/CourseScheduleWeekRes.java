/*
 * Response that wraps a single CourseScheduleWeek as its data, null until setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class CourseScheduleWeekRes extends BaseResponse {

  public CourseScheduleWeek getData() {
    return data;
  }

  public void setData(CourseScheduleWeek data) {
    this.data = data;
  }

  private CourseScheduleWeek data ;
}
