/*
 * Response holding one ChildScoreUnion as its data, null until setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/***
 * 成绩单详情
 */
public class ChildScoreUnionRsp extends BaseResponse {


  private ChildScoreUnion data;

  public ChildScoreUnion getData(){
    return data;
  }

  public void setData(ChildScoreUnion data){
    this.data=data;
  }
}
