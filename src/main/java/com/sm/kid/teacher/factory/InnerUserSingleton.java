package com.sm.kid.teacher.factory;

import com.sm.kid.teacher.module.edu.entity.InnerUserInfo;

/**
 * 学堂（academy）登录的用户，每次启动时由 MainActivity 登录后设置
 */
public class InnerUserSingleton {

    private static InnerUserInfo mInstance;

    /**
     * 返回学堂用户，从不为 null：未登录学堂时为空的 InnerUserInfo（userId 为 0）
     */
    public static synchronized InnerUserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new InnerUserInfo();
        }
        return mInstance;
    }

    public static synchronized void setInstance(InnerUserInfo userInfo) {
        mInstance = userInfo;
    }
}
