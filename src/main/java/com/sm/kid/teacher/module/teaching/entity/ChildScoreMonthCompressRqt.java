/*
 * Request that adds a single long scoreId to BaseRequest; an id that was never set is sent as 0.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class ChildScoreMonthCompressRqt extends BaseRequest {

  public long getScoreId() {
    return scoreId;
  }

  public void setScoreId(long scoreId) {
    this.scoreId = scoreId;
  }

  private long scoreId;
}
