/*
 * Plain holder for one clock-in record: two long times, an int state code, and location and
 * description strings, each with its own getter and setter.
 */
package com.sm.kid.teacher.module.attend.entity;

/**
 * 各状态打卡详情
 */
public class BitCardDetail {
    private long  bitcardTime;
    /**
     * State is a raw int whose values are neither defined nor checked in this class.
     */
    private int   state;
    private long  rightTime;
    private String location;
    private String description;

    public long getBitcardTime() {
        return bitcardTime;
    }

    public void setBitcardTime(long bitcardTime) {
        this.bitcardTime = bitcardTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getRightTime() {
        return rightTime;
    }

    public void setRightTime(long rightTime) {
        this.rightTime = rightTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
