/*
 * Serializable record of one praise on a class-circle post: the id of the one who praised and
 * their nickname.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/***
 * 点赞 的孩子
 */

public class ClassCirclePraise2 implements Serializable {

  public long getEditorId(){
    return editorId;
  }

  public void setEditorId(long editorId){
    this.editorId=editorId;
  }

  public String getNickName(){
    return nickName;
  }

  public void setNickName(String nickName){
    this.nickName=nickName;
  }

  private static final long serialVersionUID = 6132285097544827373L;
  /**
   * These fields are public as well as having accessors, so either route reads and writes the same
   * values.
   */
  public long editorId; //点赞的孩子id
  public String nickName; //点赞的孩子昵称
}
