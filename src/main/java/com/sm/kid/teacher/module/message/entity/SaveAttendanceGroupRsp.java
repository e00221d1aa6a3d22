package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * 保存考勤组（/kid4/teacher/duty/attendanceGroup/save）的返回；调用方只看是否成功。
 */
public class SaveAttendanceGroupRsp extends BaseResponse {
}
