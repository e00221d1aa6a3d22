/*
 * Response that wraps a list of ClassRank entries as its data on top of BaseResponse.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class ClassRankRsp extends BaseResponse {

  public List<ClassRank> getData(){
    return data;
  }

  public void setData(List<ClassRank> data){
    this.data=data;
  }

  private List<ClassRank> data;
}
