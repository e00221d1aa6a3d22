package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * The user's own profile; loaded as data and sent back as the save request.
 */
public class UserPrivateInfo extends BaseRequest {

    /**
     * The setters let a screen edit the loaded object in place before it is sent back as the save
     * request.
     */
    private String nickName;//昵称
    private String mobile;//手机号
    private String portraitUrl;//头像地址

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
