/*
 * BaseRequest subclass carrying a platform id, a trips name and a trips id, the same trip fields
 * AttendanceTrips holds.
 */
package com.sm.kid.teacher.module.attend.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class DelAttendanceTripRqt extends BaseRequest {
    private long platformId;
    /**
     * Only the name can be null; both ids are primitive and default to 0.
     */
    private String tripsName;
    private long tripsId;
    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getTripsName() {
        return tripsName;
    }

    public void setTripsName(String tripsName) {
        this.tripsName = tripsName;
    }

    public long getTripsId() {
        return tripsId;
    }

    public void setTripsId(long tripsId) {
        this.tripsId = tripsId;
    }
}
