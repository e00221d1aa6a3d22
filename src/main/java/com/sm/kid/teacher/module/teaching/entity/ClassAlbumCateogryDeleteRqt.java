/*
 * Request to delete an album folder, identified by class, platform and album ids on top of
 * BaseRequest. All three are longs that read as 0 when unset.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/***
 * 删除文件夹
 */
public class ClassAlbumCateogryDeleteRqt extends BaseRequest {

  public long getClassId(){
    return classId;
  }

  public void setClassId(long classId){
    this.classId=classId;
  }

  public long getPlatformId(){
    return platformId;
  }

  public void setPlatformId(long platformId){
    this.platformId=platformId;
  }

  private long classId;
  private long platformId;

  public long getAlbumId(){
    return albumId;
  }

  public void setAlbumId(long albumId){
    this.albumId=albumId;
  }

  /**
   * Declared apart from the other two ids but sent along with them.
   */
  private long albumId;
}
