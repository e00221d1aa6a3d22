/*
 * Request that names one evaluation to delete by its long scoreId, sent as 0 if unset.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class EvaluationDelRqt extends BaseRequest  {

  public long getScoreId(){
    return scoreId;
  }

  public void setScoreId(long scoreId){
    this.scoreId=scoreId;
  }

  private long scoreId ;
}
