/*
 * Response carrying whether attendance is open, plus two lists of AttendTeam entries. Unset lists
 * read null and the flag defaults to false.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendSettingIndexRsp extends BaseResponse {

   /**
    * The accessors are isAttendenceOpen and setAttendenceOpen, so the bean property is named
    * attendenceOpen.
    */
   private boolean isAttendenceOpen;
   /**
    * Both lists use the same AttendTeam type.
    */
   private List<AttendTeam> classesList;
   private List<AttendTeam> attendTeamsList;

   public boolean isAttendenceOpen() {
      return isAttendenceOpen;
   }

   public void setAttendenceOpen(boolean attendenceOpen) {
      isAttendenceOpen = attendenceOpen;
   }

   public List<AttendTeam> getClassesList() {
      return classesList;
   }

   public void setClassesList(List<AttendTeam> classesList) {
      this.classesList = classesList;
   }

   public List<AttendTeam> getAttendTeamsList() {
      return attendTeamsList;
   }

   public void setAttendTeamsList(List<AttendTeam> attendTeamsList) {
      this.attendTeamsList = attendTeamsList;
   }
}
