/*
 * Response holding a list of ClassAlbumList entries as data; setData keeps the caller's list
 * reference rather than a copy.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 相册列表返回
 */

public class ClassAlbumListRsp extends BaseResponse {

  public List<ClassAlbumList> getData(){
    return data;
  }

  public void setData(List<ClassAlbumList> data){
    this.data=data;
  }

  private List<ClassAlbumList> data;
}
