/*
 * Response holding a list of InspectionDailyClass records, stored by reference and null until
 * setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 班级出勤记录
 */

public class InspectionDailyClassRes extends BaseResponse {

  public List<InspectionDailyClass> getData(){
    return data;
  }

  public void setData(List<InspectionDailyClass> data){
    this.data=data;
  }
  private List<InspectionDailyClass> data;
}
