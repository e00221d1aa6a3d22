/*
 * Holds one child on a school bus: the id, name, two parent phone numbers, a portrait URL and a
 * status string. status is the only field with a setter, so it is the only value that can change
 * after the object is filled.
 */
package com.sm.kid.teacher.module.message.entity;

/**
 * 校车上的一名幼儿及其乘车状态，由 SchoolBusChildListRsp 返回。
 */
public class SchoolBusChild {

    private long childId;
    private String childName;
    private String mobile1; //家长电话1
    private String mobile2; //家长电话2
    private String portraitUrl;
    private String status; //"0" 未上车，"1" 已上车，"2" 已下车

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
