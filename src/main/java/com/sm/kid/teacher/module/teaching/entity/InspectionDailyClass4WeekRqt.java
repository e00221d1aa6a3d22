/*
 * Attendance query for a platform over a date window, given by start and end values on top of
 * BaseRequest.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/***
 * 出勤 4周
 */

public class InspectionDailyClass4WeekRqt  extends BaseRequest {

  public long getPlatformId(){
    return platformId;
  }

  public void setPlatformId(long platformId){
    this.platformId=platformId;
  }

  public long getInspDateStart(){
    return inspDateStart;
  }

  public void setInspDateStart(long inspDateStart){
    this.inspDateStart=inspDateStart;
  }

  public long getInspDateEnd(){
    return inspDateEnd;
  }

  public void setInspDateEnd(long inspDateEnd){
    this.inspDateEnd=inspDateEnd;
  }

  private long platformId ;
  /**
   * Nothing here checks that the start comes before the end or that the window spans four weeks;
   * both values are sent as set.
   */
  private  long inspDateStart ;
  private long inspDateEnd ;
}
