package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 教师登录请求（POST /kid4/teacher/login）。passwd 是明文密码，与 UserSingleton 中保存的 userPwd 相同，
 * 每次启动 MainActivity 都会用它重新登录。
 */
public class LoginRqt extends BaseRequest {

    private String userName; //登录名
    /**
     * LoginActivity fills this with the lower-case MD5 of the typed password, not the text itself.
     */
    private String passwd; //密码

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
