/*
 * Delete request that names one leave by applyId on top of BaseRequest; a request never given an
 * id sends 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 请假 删除
 */
public class ChildOffDeleteParam extends BaseRequest {

  public long getApplyId(){
    return applyId;
  }

  public void setApplyId(long applyId){
    this.applyId=applyId;
  }

  private long applyId;
}
