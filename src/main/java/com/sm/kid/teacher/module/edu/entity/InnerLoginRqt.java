/*
 * Write-only request body. All five fields have setters and no getters, so their values cannot be
 * read back through this class.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * Login to the academy with the teacher's account; refferId is the teacher's user id.
 */
public class InnerLoginRqt extends BaseRequest {

    private String mobile;
    private String pass;
    private String realName;
    private String headPhotoUrl;
    /**
     * A long, so the teacher's numeric user id is passed as a number, not as text.
     */
    private long refferId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public void setRefferId(long refferId) {
        this.refferId = refferId;
    }
}
