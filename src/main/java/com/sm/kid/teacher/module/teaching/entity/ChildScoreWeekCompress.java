/*
 * Plain holder for a weekly score: a description and the score list, both kept as Strings rather
 * than parsed. It is not Serializable.
 */
package com.sm.kid.teacher.module.teaching.entity;

public class ChildScoreWeekCompress {

  public String getScoreDesc(){
    return scoreDesc;
  }

  public void setScoreDesc(String scoreDesc){
    this.scoreDesc=scoreDesc;
  }

  public String getScoreList(){
    return scoreList;
  }

  public void setScoreList(String scoreList){
    this.scoreList=scoreList;
  }

  private  String scoreDesc;
  private String scoreList;

}
