/*
 * Extends BaseClassCircle with the photo, reply and praise lists of a class-circle post. valueOf
 * fills the inherited fields from another BaseClassCircle.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ClassCircle extends BaseClassCircle {
  public ArrayList<ClassCirclePhoto> getPhotoList(){
    return photoList;
  }

  public void setPhotoList(ArrayList<ClassCirclePhoto> photoList){
    this.photoList=photoList;
  }

  /**
   * The three lists are public as well as exposed through accessors, so callers may read or
   * replace them directly.
   */
  public ArrayList<ClassCirclePhoto> photoList;//图片

  public ArrayList<BaseClassCircle> getReplyList(){
    return replyList;
  }

  public void setReplyList(ArrayList<BaseClassCircle> replyList){
    this.replyList=replyList;
  }

  public ArrayList<ClassCirclePraise2> getPraiseList(){
    return praiseList;
  }

  public void setPraiseList(ArrayList<ClassCirclePraise2> praiseList){
    this.praiseList=praiseList;
  }

  public ArrayList<BaseClassCircle> replyList;//回复列表

  public ArrayList<ClassCirclePraise2> praiseList ;//点赞列表

  /**
   * Copies nine inherited fields from base through their setters. The three lists are left as they
   * were, so they must be set separately. A null base throws NullPointerException on the first
   * getter call.
   */
  public void valueOf(BaseClassCircle base){
    setArticleId(base.getArticleId());
    setArticleTitle(base.getArticleTitle());
    setCreatedTime(base.getCreatedTime());
    setEditorId(base.getEditorId());
    setHeadImgUrl(base.getHeadImgUrl());
    setNickName(base.getNickName());
    setVoiceUrl(base.getVoiceUrl());
    setImageCount(base.getImageCount());
    setArticleContent(base.getArticleContent());
  }
}
