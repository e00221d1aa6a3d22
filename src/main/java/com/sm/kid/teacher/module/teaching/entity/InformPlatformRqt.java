/*
 * Request that carries one InformPlatform bean on top of BaseRequest; the bean stays null until
 * setBean is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 班级通知 发布
 */
public class InformPlatformRqt extends BaseRequest  {

  public InformPlatform getBean(){
    return bean;
  }

  public void setBean(InformPlatform bean){
    this.bean=bean;
  }


  private InformPlatform bean;
}
