/*
 * Response holding a list of ChildScoreUnion entries; setData stores the given list directly,
 * without copying it.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class EvaluationRsp extends BaseResponse {

  public List<ChildScoreUnion> getData(){
    return data;
  }

  public void setData(List<ChildScoreUnion> childScoreUnions){
    data=childScoreUnions;
  }

  private List<ChildScoreUnion> data;


}
