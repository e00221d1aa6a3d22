/*
 * Read-only holder for one teacher's contact details. No field has a setter, so code can read the
 * values but not change them after the object is built; userId stays 0 if it is never filled.
 */
package com.sm.kid.teacher.module.contact.entity;

/**
 * 园所老师的联系方式，由 TeacherContactInfoRsp 返回。
 */
public class TeacherContactInfo {

    private long userId; //用户编号
    private String realName; //真实姓名
    private String mobile; //手机号
    private String portraitUrl; //头像地址

    public long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
