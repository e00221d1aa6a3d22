/*
 * Request to pin or unpin a class-circle article on a platform. It carries the class ids to pin,
 * the ids to unpin and the currently pinned ids, each held as a single String.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 置顶发布
 */
public class ClassCircleTopRqt extends BaseRequest {


  public String getArticleId(){
    return articleId;
  }

  public void setArticleId(String articleId){
    this.articleId=articleId;
  }

  public long getPlatformId(){
    return platformId;
  }

  public void setPlatformId(long platformId){
    this.platformId=platformId;
  }

  public String getTopClassIds(){
    return topClassIds;
  }

  public void setTopClassIds(String topClassIds){
    this.topClassIds=topClassIds;
  }

  public String getUnTopClassIds(){
    return unTopClassIds;
  }

  public void setUnTopClassIds(String unTopClassIds){
    this.unTopClassIds=unTopClassIds;
  }

  public String getCurrentTops(){
    return currentTops;
  }

  public void setCurrentTops(String currentTops){
    this.currentTops=currentTops;
  }

  /**
   * The article id is a String here, while other requests in this package carry their ids as
   * longs.
   */
  private String articleId;
  private long platformId;
  private String topClassIds;
  private String currentTops;
  private String unTopClassIds;
  private int type; // 0置顶 1 取消置顶 2取消多个置顶
}
