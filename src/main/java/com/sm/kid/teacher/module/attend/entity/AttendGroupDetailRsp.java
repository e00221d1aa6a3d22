/*
 * Response whose data carries one AttendanceGroupDetail, added to what BaseResponse holds.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class AttendGroupDetailRsp extends BaseResponse {

   private AttendanceGroupDetail data;

   public AttendanceGroupDetail getData() {
      return data;
   }

   public void setData(AttendanceGroupDetail data) {
      this.data = data;
   }
}
