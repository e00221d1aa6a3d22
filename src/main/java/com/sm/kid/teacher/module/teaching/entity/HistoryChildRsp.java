/*
 * Response holding a list of HistoryChild entries as data, stored by reference and null until set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class HistoryChildRsp extends BaseResponse {

  public List<HistoryChild> getData(){
    return data;
  }

  public void setData(List<HistoryChild> data){
    this.data=data;
  }

  private List<HistoryChild> data;
}
