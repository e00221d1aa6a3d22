/*
 * Holds one attendance group with a flat weekly layout: seven numbered slots, 0 through 6, each
 * with a trips name, four time strings and an int clock count, plus a radius and lists of wifi
 * entries, places and members. Every field is read and written only through its own getter and
 * setter. None of these methods checks or converts anything, so the object simply carries whatever
 * its builder or parser puts in. Unset fields stay null, or 0 for the ints.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.util.List;

/**
 * Extends AttendanceGroup, so a detail object also carries every inherited field and can be passed
 * wherever an AttendanceGroup is expected; this class adds only the slot, radius and list fields
 * below.
 */
public class AttendanceGroupDetail extends AttendanceGroup {
    /**
     * Slot 1 of seven: a name plus four time strings. The same five-field block repeats for slots
     * 2 to 6 and then slot 0. Each slot has the same shape as an AttendanceTrips (name, four
     * times, clock count), but nothing here links to an AttendanceTrips object or copies from one.
     */
    private String week1TripsName;
    /**
     * Times are kept as raw strings, and nothing here enforces a format, an order between Time1
     * and Time4, or non-null, so any text or null is accepted.
     */
    private String week1Time1;
    private String week1Time2;
    private String week1Time3;
    private String week1Time4;
    private String week2TripsName;
    private String week2Time1;
    private String week2Time2;
    private String week2Time3;
    private String week2Time4;
    private String week3TripsName;
    private String week3Time1;
    private String week3Time2;
    private String week3Time3;
    private String week3Time4;
    private String week4TripsName;
    private String week4Time1;
    private String week4Time2;
    private String week4Time3;
    private String week4Time4;
    private String week5TripsName;
    private String week5Time1;
    private String week5Time2;
    private String week5Time3;
    private String week5Time4;
    private String week6TripsName;
    private String week6Time1;
    private String week6Time2;
    private String week6Time3;
    private String week6Time4;
    /**
     * Slot 0 is declared after slot 6 rather than first. The order is only textual, because each
     * slot is reached solely through its own named getter and setter, never by an index.
     */
    private String week0TripsName;
    private String week0Time1;
    private String week0Time2;
    private String week0Time3;
    private String week0Time4;
    /**
     * One primitive count per slot, stored apart from the time fields. Each defaults to 0, and
     * nothing compares it with how many of Time1 to Time4 are filled, so a slot with four times
     * can still report 0.
     */
    private int week0ClockCount;
    private int week1ClockCount;
    private int week2ClockCount;
    private int week3ClockCount;
    private int week4ClockCount;
    private int week5ClockCount;
    private int week6ClockCount;

    /**
     * Protected rather than private, so subclasses and classes in this package can assign it
     * directly without going through setRadius. As an int, an unset radius reads as 0, and no unit
     * or range is checked here.
     */
    protected int radius;
    /**
     * The three lists start as null, not empty, until their setters run, so a reader must handle
     * null before iterating.
     */
    private List<AttendanceGroupWifi> wifiList;
    private List<AttendanceGroupPlace> placeList;
    private List<AttendanceGroupMember> memberList;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through the result
     * changes this object's list.
     */
    public List<AttendanceGroupWifi> getWifiList() {
        return wifiList;
    }

    /**
     * Stores the caller's reference without copying: later changes the caller makes to that list
     * show up here, and passing null clears the field.
     */
    public void setWifiList(List<AttendanceGroupWifi> wifiList) {
        this.wifiList = wifiList;
    }

    public List<AttendanceGroupPlace> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<AttendanceGroupPlace> placeList) {
        this.placeList = placeList;
    }

    /**
     * Works like the wifi and place accessors: the same reference goes in and comes out, and it
     * may be null.
     */
    public List<AttendanceGroupMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<AttendanceGroupMember> memberList) {
        this.memberList = memberList;
    }

    /**
     * Slot 1 accessors begin here as getter-then-setter pairs for each field. Slots 2 to 6 repeat
     * the pattern in order, and the slot 0 accessors follow slot 6.
     */
    public String getWeek1TripsName() {
        return week1TripsName;
    }

    public void setWeek1TripsName(String week1TripsName) {
        this.week1TripsName = week1TripsName;
    }

    public String getWeek1Time1() {
        return week1Time1;
    }

    public void setWeek1Time1(String week1Time1) {
        this.week1Time1 = week1Time1;
    }

    public String getWeek1Time2() {
        return week1Time2;
    }

    public void setWeek1Time2(String week1Time2) {
        this.week1Time2 = week1Time2;
    }

    public String getWeek1Time3() {
        return week1Time3;
    }

    public void setWeek1Time3(String week1Time3) {
        this.week1Time3 = week1Time3;
    }

    public String getWeek1Time4() {
        return week1Time4;
    }

    public void setWeek1Time4(String week1Time4) {
        this.week1Time4 = week1Time4;
    }

    public String getWeek2TripsName() {
        return week2TripsName;
    }

    public void setWeek2TripsName(String week2TripsName) {
        this.week2TripsName = week2TripsName;
    }

    public String getWeek2Time1() {
        return week2Time1;
    }

    public void setWeek2Time1(String week2Time1) {
        this.week2Time1 = week2Time1;
    }

    public String getWeek2Time2() {
        return week2Time2;
    }

    public void setWeek2Time2(String week2Time2) {
        this.week2Time2 = week2Time2;
    }

    public String getWeek2Time3() {
        return week2Time3;
    }

    public void setWeek2Time3(String week2Time3) {
        this.week2Time3 = week2Time3;
    }

    public String getWeek2Time4() {
        return week2Time4;
    }

    public void setWeek2Time4(String week2Time4) {
        this.week2Time4 = week2Time4;
    }

    public String getWeek3TripsName() {
        return week3TripsName;
    }

    public void setWeek3TripsName(String week3TripsName) {
        this.week3TripsName = week3TripsName;
    }

    public String getWeek3Time1() {
        return week3Time1;
    }

    public void setWeek3Time1(String week3Time1) {
        this.week3Time1 = week3Time1;
    }

    public String getWeek3Time2() {
        return week3Time2;
    }

    public void setWeek3Time2(String week3Time2) {
        this.week3Time2 = week3Time2;
    }

    public String getWeek3Time3() {
        return week3Time3;
    }

    public void setWeek3Time3(String week3Time3) {
        this.week3Time3 = week3Time3;
    }

    public String getWeek3Time4() {
        return week3Time4;
    }

    public void setWeek3Time4(String week3Time4) {
        this.week3Time4 = week3Time4;
    }

    public String getWeek4TripsName() {
        return week4TripsName;
    }

    public void setWeek4TripsName(String week4TripsName) {
        this.week4TripsName = week4TripsName;
    }

    public String getWeek4Time1() {
        return week4Time1;
    }

    public void setWeek4Time1(String week4Time1) {
        this.week4Time1 = week4Time1;
    }

    public String getWeek4Time2() {
        return week4Time2;
    }

    public void setWeek4Time2(String week4Time2) {
        this.week4Time2 = week4Time2;
    }

    public String getWeek4Time3() {
        return week4Time3;
    }

    public void setWeek4Time3(String week4Time3) {
        this.week4Time3 = week4Time3;
    }

    public String getWeek4Time4() {
        return week4Time4;
    }

    public void setWeek4Time4(String week4Time4) {
        this.week4Time4 = week4Time4;
    }

    public String getWeek5TripsName() {
        return week5TripsName;
    }

    public void setWeek5TripsName(String week5TripsName) {
        this.week5TripsName = week5TripsName;
    }

    public String getWeek5Time1() {
        return week5Time1;
    }

    public void setWeek5Time1(String week5Time1) {
        this.week5Time1 = week5Time1;
    }

    public String getWeek5Time2() {
        return week5Time2;
    }

    public void setWeek5Time2(String week5Time2) {
        this.week5Time2 = week5Time2;
    }

    public String getWeek5Time3() {
        return week5Time3;
    }

    public void setWeek5Time3(String week5Time3) {
        this.week5Time3 = week5Time3;
    }

    public String getWeek5Time4() {
        return week5Time4;
    }

    public void setWeek5Time4(String week5Time4) {
        this.week5Time4 = week5Time4;
    }

    public String getWeek6TripsName() {
        return week6TripsName;
    }

    public void setWeek6TripsName(String week6TripsName) {
        this.week6TripsName = week6TripsName;
    }

    public String getWeek6Time1() {
        return week6Time1;
    }

    public void setWeek6Time1(String week6Time1) {
        this.week6Time1 = week6Time1;
    }

    public String getWeek6Time2() {
        return week6Time2;
    }

    public void setWeek6Time2(String week6Time2) {
        this.week6Time2 = week6Time2;
    }

    public String getWeek6Time3() {
        return week6Time3;
    }

    public void setWeek6Time3(String week6Time3) {
        this.week6Time3 = week6Time3;
    }

    public String getWeek6Time4() {
        return week6Time4;
    }

    public void setWeek6Time4(String week6Time4) {
        this.week6Time4 = week6Time4;
    }

    /**
     * Slot 0 accessors come after slot 6, matching the field order, and behave exactly like those
     * of the other slots.
     */
    public String getWeek0TripsName() {
        return week0TripsName;
    }

    public void setWeek0TripsName(String week0TripsName) {
        this.week0TripsName = week0TripsName;
    }

    public String getWeek0Time1() {
        return week0Time1;
    }

    public void setWeek0Time1(String week0Time1) {
        this.week0Time1 = week0Time1;
    }

    public String getWeek0Time2() {
        return week0Time2;
    }

    public void setWeek0Time2(String week0Time2) {
        this.week0Time2 = week0Time2;
    }

    public String getWeek0Time3() {
        return week0Time3;
    }

    public void setWeek0Time3(String week0Time3) {
        this.week0Time3 = week0Time3;
    }

    public String getWeek0Time4() {
        return week0Time4;
    }

    public void setWeek0Time4(String week0Time4) {
        this.week0Time4 = week0Time4;
    }

    /**
     * Clock-count accessors run from slot 1 to slot 6 and end with slot 0, while the count fields
     * start with slot 0. Only the textual order differs.
     */
    public int getWeek1ClockCount() {
        return week1ClockCount;
    }

    public void setWeek1ClockCount(int week1ClockCount) {
        this.week1ClockCount = week1ClockCount;
    }

    public int getWeek2ClockCount() {
        return week2ClockCount;
    }

    public void setWeek2ClockCount(int week2ClockCount) {
        this.week2ClockCount = week2ClockCount;
    }

    public int getWeek3ClockCount() {
        return week3ClockCount;
    }

    public void setWeek3ClockCount(int week3ClockCount) {
        this.week3ClockCount = week3ClockCount;
    }

    public int getWeek4ClockCount() {
        return week4ClockCount;
    }

    public void setWeek4ClockCount(int week4ClockCount) {
        this.week4ClockCount = week4ClockCount;
    }

    public int getWeek5ClockCount() {
        return week5ClockCount;
    }

    public void setWeek5ClockCount(int week5ClockCount) {
        this.week5ClockCount = week5ClockCount;
    }

    public int getWeek6ClockCount() {
        return week6ClockCount;
    }

    public void setWeek6ClockCount(int week6ClockCount) {
        this.week6ClockCount = week6ClockCount;
    }

    /**
     * The slot 0 count getter is placed last and, like the others, returns 0 if the count was
     * never set.
     */
    public int getWeek0ClockCount() {
        return week0ClockCount;
    }

    public void setWeek0ClockCount(int week0ClockCount) {
        this.week0ClockCount = week0ClockCount;
    }
}
