package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * The academy user that the login answers with.
 */
public class InnerLoginRsp extends BaseResponse {

    /**
     * Null when the answer carries no user, so check it before reading userId.
     */
    private InnerUserInfo data;

    public InnerUserInfo getData() {
        return data;
    }
}
