/*
 * Request for publishing a score report. On top of BaseRequest it carries the child, score type,
 * week index, month name and semester, and none of these values is checked here.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/***
 * 发布成绩单
 */
public class ChildScoreUnionRqt extends BaseRequest {

  public long getChildIdPlatform(){
    return childIdPlatform;
  }

  public void setChildIdPlatform(long childIdPlatform){
    this.childIdPlatform=childIdPlatform;
  }

  public int getScoreType(){
    return scoreType;
  }

  public void setScoreType(int scoreType){
    this.scoreType=scoreType;
  }

  public int getWeekIndex(){
    return weekIndex;
  }

  public void setWeekIndex(int weekIndex){
    this.weekIndex=weekIndex;
  }

  public String getMonthName(){
    return monthName;
  }

  public void setMonthName(String monthName){
    this.monthName=monthName;
  }

  public long getSemesterId(){
    return semesterId;
  }

  public void setSemesterId(long semesterId){
    this.semesterId=semesterId;
  }

  /**
   * The fields are declared after their accessors. Unset numbers read as 0 and monthName reads as
   * null.
   */
  private long childIdPlatform;
  private int scoreType;
  private int weekIndex ;
  private String monthName;
  private long semesterId;
}
