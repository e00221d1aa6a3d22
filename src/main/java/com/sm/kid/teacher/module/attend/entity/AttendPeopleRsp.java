/*
 * Response whose data holds the AttendanceGroupMember list. It reads null until set.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

public class AttendPeopleRsp extends BaseResponse {

   private List<AttendanceGroupMember> data;

   public List<AttendanceGroupMember> getData() {
      return data;
   }

   public void setData(List<AttendanceGroupMember> data) {
      this.data = data;
   }
}
