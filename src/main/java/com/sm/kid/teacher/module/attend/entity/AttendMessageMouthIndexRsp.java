/*
 * Holds one month's attendance summary as a count for each status. Outwork, late, missing and
 * early each also have a list of BitCard records; normal has a count only. The counts and lists
 * are independent fields: nothing here keeps a count equal to its list's size. Unset counts read 0
 * and unset lists read null.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendMessageMouthIndexRsp extends BaseResponse {

   /**
    * Normal is the only status with no matching record list.
    */
   private int normalCount;//正常

   private int outWorkCount;//外勤
   private List<BitCard> outWorklist;

   private int lateWorkCount;//迟到
   private List<BitCard> lateWorklist;

   private int missWorkCount;//未打卡
   private List<BitCard> missWorklist;

   private int earlyWorkCount;//早退
   private List<BitCard> earlyWorklist;

   public int getNormalCount() {
      return normalCount;
   }

   public void setNormalCount(int normalCount) {
      this.normalCount = normalCount;
   }

   public int getOutWorkCount() {
      return outWorkCount;
   }

   public void setOutWorkCount(int outWorkCount) {
      this.outWorkCount = outWorkCount;
   }

   public int getEarlyWorkCount() {
      return earlyWorkCount;
   }

   public void setEarlyWorkCount(int earlyWorkCount) {
      this.earlyWorkCount = earlyWorkCount;
   }

   public int getLateWorkCount() {
      return lateWorkCount;
   }

   public void setLateWorkCount(int lateWorkCount) {
      this.lateWorkCount = lateWorkCount;
   }

   public int getMissWorkCount() {
      return missWorkCount;
   }

   public void setMissWorkCount(int missWorkCount) {
      this.missWorkCount = missWorkCount;
   }

   public List<BitCard> getEarlyWorklist() {
      return earlyWorklist;
   }

   public void setEarlyWorklist(List<BitCard> earlyWorklist) {
      this.earlyWorklist = earlyWorklist;
   }

   public List<BitCard> getOutWorklist() {
      return outWorklist;
   }

   public void setOutWorklist(List<BitCard> outWorklist) {
      this.outWorklist = outWorklist;
   }

   public List<BitCard> getMissWorklist() {
      return missWorklist;
   }

   public void setMissWorklist(List<BitCard> missWorklist) {
      this.missWorklist = missWorklist;
   }

   public List<BitCard> getLateWorklist() {
      return lateWorklist;
   }

   public void setLateWorklist(List<BitCard> lateWorklist) {
      this.lateWorklist = lateWorklist;
   }

   /**
    * Adds a dateTime long to the fields inherited from BitCardDetail. Being a static nested class,
    * it can be created without an enclosing response instance.
    */
   public static class BitCard extends BitCardDetail{
      private long dateTime;

      public long getDateTime() {
         return dateTime;
      }

      public void setDateTime(long dateTime) {
         this.dateTime = dateTime;
      }
   }



}
