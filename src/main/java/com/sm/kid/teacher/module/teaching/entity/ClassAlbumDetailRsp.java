/*
 * Response holding a list of ClassAlbumDetail entries as its data; the list stays null until
 * setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 相册详情
 */
public class ClassAlbumDetailRsp extends BaseResponse {

  public List<ClassAlbumDetail> getData(){
    return data;
  }

  public void setData(List<ClassAlbumDetail> data){
    this.data=data;
  }

  private List<ClassAlbumDetail> data;
}
