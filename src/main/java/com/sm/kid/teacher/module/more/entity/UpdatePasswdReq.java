/*
 * Request carrying the old and new password, the old and new user name and a teacher id, on top of
 * BaseRequest's fields. It only stores what callers set and checks none of it, so empty or null
 * values go out as given.
 */
package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class UpdatePasswdReq extends BaseRequest {

    private String passwdOld;
    private String passwdNew;
    private String userNameOld;
    private String userNameNew;
    /**
     * Stays 0 until setTeacherId is called.
     */
    private long teacherId;

    public String getPasswdOld() {
        return passwdOld;
    }

    public void setPasswdOld(String passwdOld) {
        this.passwdOld = passwdOld;
    }

    public String getPasswdNew() {
        return passwdNew;
    }

    public void setPasswdNew(String passwdNew) {
        this.passwdNew = passwdNew;
    }

    public String getUserNameOld() {
        return userNameOld;
    }

    public void setUserNameOld(String userNameOld) {
        this.userNameOld = userNameOld;
    }

    public String getUserNameNew() {
        return userNameNew;
    }

    public void setUserNameNew(String userNameNew) {
        this.userNameNew = userNameNew;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
