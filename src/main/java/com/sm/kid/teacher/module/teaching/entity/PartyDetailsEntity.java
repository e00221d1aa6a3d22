/*
 * Serializable details of one activity. It holds the id and title, fee settings, applicant count
 * and limits, start and end times, the publisher, and the content both as HTML and as plain text.
 * It has no logic: every setter stores its argument as given, so unset numbers read as 0 and unset
 * Strings as null.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

public class PartyDetailsEntity implements Serializable {

  /**
   * Kept fixed so serialized copies stay readable as long as this value is not changed.
   */
  private static final long serialVersionUID = -6944617344902488671L;

  public long getActivityId(){
    return activityId;
  }

  public void setActivityId(long activityId){
    this.activityId=activityId;
  }

  public String getTitle(){
    return title;
  }

  public void setTitle(String title){
    this.title=title;
  }

  public int getFeeType(){
    return feeType;
  }

  public void setFeeType(int feeType){
    this.feeType=feeType;
  }

  public int getFeeOnePeople(){
    return feeOnePeople;
  }

  public void setFeeOnePeople(int feeOnePeople){
    this.feeOnePeople=feeOnePeople;
  }

  public int getCountApply(){
    return countApply;
  }

  public void setCountApply(int countApply){
    this.countApply=countApply;
  }

  public long getTimeStart(){
    return timeStart;
  }

  public void setTimeStart(long timeStart){
    this.timeStart=timeStart;
  }

  public long getTimeEnd(){
    return timeEnd;
  }

  public void setTimeEnd(long timeEnd){
    this.timeEnd=timeEnd;
  }

  public String getActivityHtml(){
    return activityHtml;
  }

  public void setActivityHtml(String activityHtml){
    this.activityHtml=activityHtml;
  }

  public String getContent(){
    return content;
  }

  public void setContent(String content){
    this.content=content;
  }

  public int getTotalLimitPeople(){
    return totalLimitPeople;
  }

  public void setTotalLimitPeople(int totalLimitPeople){
    this.totalLimitPeople=totalLimitPeople;
  }

  public long getPublicBy(){
    return publicBy;
  }

  public void setPublicBy(long publicBy){
    this.publicBy=publicBy;
  }

  public int getApplyLimitPeople(){
    return applyLimitPeople;
  }

  public void setApplyLimitPeople(int applyLimitPeople){
    this.applyLimitPeople=applyLimitPeople;
  }

  private long activityId;
  private String title;
  private int feeType;
  /**
   * feeOnePeople is an int, so it cannot hold a fractional amount.
   */
  private int feeOnePeople;
  /**
   * No setter checks countApply against applyLimitPeople or totalLimitPeople, so callers must keep
   * these values consistent with each other.
   */
  private int countApply;
  /**
   * Nothing checks that timeStart is at or before timeEnd.
   */
  private long timeStart;
  private long timeEnd;
  private String activityHtml;
  private String content;
  private int totalLimitPeople;
  private long publicBy;
  private int applyLimitPeople;


}
