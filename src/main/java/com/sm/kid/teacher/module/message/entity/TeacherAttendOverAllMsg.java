/*
 * Extends BaseRequest with eleven private int counters, such as restCount, absenteeismCount and
 * totalPeople, each zero until assigned. The class declares no accessors of its own.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class TeacherAttendOverAllMsg extends BaseRequest {
    private int notScheduling;
    private int notyetBitcard;
    private int earlyAttentCount;
    private int outWorkAttentCount;
    private int lateWorkAttentCount;
    private int restCount;
    private int normalAttentCount;
    private int missCardAttentCount;
    private int absenteeismCount;
    private int curentAttendPeople;
    private int totalPeople;
}
