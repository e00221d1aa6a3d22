package com.sm.kid.teacher.module.home.entity;

import java.io.Serializable;

/**
 * 通讯录中的一行：老师、家长或班级。Serializable，因为班级行会放进 Intent 传给
 * ClassFamilyPhoneActivity。
 */
public class Contact implements Serializable {

    private String name; //显示名称
    /**
     * For a class row (phone "班级列表") this holds the class id; otherwise the user id, 0 when
     * unknown.
     */
    private long userId;
    /**
     * The fixed text "班级列表" marks a class row instead of a phone number.
     */
    private String phone;
    private String sortLetters; //排序首字母，A-Z 或 #
    private String imgHeader; //头像地址
    /**
     * "关系" marks a teacher contact; chat ids then start with "T"/"t" instead of "R"/"r".
     */
    private String relativeName;
    private String childIdPlatform; //家长联系人对应的孩子编号（十进制数字串）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Callers can tell a class id from a user id only through phone. For a user, 0 means unknown.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Compare with the fixed class-row text before using this as a number.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getImgHeader() {
        return imgHeader;
    }

    public void setImgHeader(String imgHeader) {
        this.imgHeader = imgHeader;
    }

    public String getRelativeName() {
        return relativeName;
    }

    public void setRelativeName(String relativeName) {
        this.relativeName = relativeName;
    }

    public String getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(String childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }
}
