/*
 * Response wrapping the top-level ChildScoreWeekCompress, not the nested class of the same name
 * inside EvaluationWeekRsp.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class ChildScoreWeekCompressRsp extends BaseResponse {

  public ChildScoreWeekCompress getData(){
    return data;
  }

  public void setData(ChildScoreWeekCompress data){
    this.data=data;
  }

  private ChildScoreWeekCompress data;
}
