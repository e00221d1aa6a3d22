/*
 * Holds one week of a course schedule: the per-day entries, the week's index and a photo URL. It
 * is a plain holder, not Serializable, and CourseScheduleWeekRes returns it as its data.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.List;

public class CourseScheduleWeek {

  public List<CourseScheduleDaily> getCourseDailyList() {
    return courseDailyList;
  }

  public void setCourseDailyList(List<CourseScheduleDaily> courseDailyList) {
    this.courseDailyList = courseDailyList;
  }

  public int getWeekIndex() {
    return weekIndex;
  }

  public void setWeekIndex(int weekIndex) {
    this.weekIndex = weekIndex;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }

  private List<CourseScheduleDaily> courseDailyList ;

  private int weekIndex ;
  private String photoUrl ;
}
