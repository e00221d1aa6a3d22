/*
 * Response holding a list of ClassChild entries as its data field, null until setData is called on
 * it.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/***
 * 班级孩子图片名字
 */

public class ClassChildRsp extends BaseResponse {

  public List<ClassChild> getData(){
    return data;
  }

  public void setData(List<ClassChild> data){
    this.data=data;
  }

  private List<ClassChild> data;

}
