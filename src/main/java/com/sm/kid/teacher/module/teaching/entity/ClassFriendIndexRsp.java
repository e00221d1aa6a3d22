/*
 * Response holding the class-circle list as ClassCircleIndex entries; the list is null until
 * setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 班级圈列表 每条 文章
 */

public class ClassFriendIndexRsp extends BaseResponse {

  public List<ClassCircleIndex> getData(){
    return data;
  }

  public void setData(List<ClassCircleIndex> data){
    this.data=data;
  }

  private List<ClassCircleIndex> data;

}
