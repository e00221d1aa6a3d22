/*
 * Per-day summary record for one platform: a long duty date and duty id, an int holiday flag, a
 * week index, three staff counts and five clock counts. It only stores values through plain
 * accessors and computes nothing, so any totals, and any consistency between the counts, come from
 * whatever fills it.
 */
package com.sm.kid.teacher.module.attend.entity;

public class PlatformDutyDay {

    private long    dutyDate;
    private long    platformId;
    /**
     * The holiday flag is stored as an int rather than a boolean, so this class does not fix its
     * accepted values.
     */
    private int     isHoliday;
    /**
     * The three staff counts are independent ints, and nothing here requires real to be at most
     * duty, or duty at most total.
     */
    private int    totalStaff;
    private int    dutyStaff;
    private int    realStaff;
    private int    rightClock;
    /**
     * Each clock count is a separate tally, with no check that they add up to anything or stay
     * non-negative.
     */
    private int    lateClock;
    private int    earlyClock;
    private int    missClock;
    private int    outClock;
    private long    dutyId;
    private int     weekIndex;


    public long getDutyId() {
        return dutyId;
    }

    public void setDutyId(long dutyId) {
        this.dutyId = dutyId;
    }

    public long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getTotalStaff() {
        return totalStaff;
    }

    public void setTotalStaff(int totalStaff) {
        this.totalStaff = totalStaff;
    }

    public int getDutyStaff() {
        return dutyStaff;
    }

    public void setDutyStaff(int dutyStaff) {
        this.dutyStaff = dutyStaff;
    }

    public int getRealStaff() {
        return realStaff;
    }

    public void setRealStaff(int realStaff) {
        this.realStaff = realStaff;
    }

    public int getRightClock() {
        return rightClock;
    }

    public void setRightClock(int rightClock) {
        this.rightClock = rightClock;
    }

    public int getLateClock() {
        return lateClock;
    }

    public void setLateClock(int lateClock) {
        this.lateClock = lateClock;
    }

    public int getEarlyClock() {
        return earlyClock;
    }

    public void setEarlyClock(int earlyClock) {
        this.earlyClock = earlyClock;
    }

    public int getMissClock() {
        return missClock;
    }

    public void setMissClock(int missClock) {
        this.missClock = missClock;
    }

    public int getOutClock() {
        return outClock;
    }

    public void setOutClock(int outClock) {
        this.outClock = outClock;
    }
}
