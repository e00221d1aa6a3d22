/*
 * Serializable record of one school bus run. It holds the bus number, batch and status text, who
 * started and ended the run with the matching long times, and a name, mobile string and user id.
 * Every field is private and is reached only through its plain getter and setter.
 */
package com.sm.kid.teacher.module.message.entity;

import java.io.Serializable;

public class SchoolBus implements Serializable {
    private String busSn;
    private String busBatch;
    private String status;
    /**
     * startBy and endBy are long ids paired with startTime and endTime, and each reads as zero
     * until assigned.
     */
    private long startBy;
    private long startTime;
    private long endBy;
    private long endTime;
    private String name;
    private String mobile;
    private long userId;

    /**
     * Leaves every field at its default, meaning null strings and zero longs, until the setters
     * fill them in.
     */
    public SchoolBus() {
    }

    public String getBusSn() {
        return busSn;
    }

    public void setBusSn(String busSn) {
        this.busSn = busSn;
    }

    public String getBusBatch() {
        return busBatch;
    }

    public void setBusBatch(String busBatch) {
        this.busBatch = busBatch;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStartBy() {
        return startBy;
    }

    public void setStartBy(long startBy) {
        this.startBy = startBy;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndBy() {
        return endBy;
    }

    public void setEndBy(long endBy) {
        this.endBy = endBy;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
