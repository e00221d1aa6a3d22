package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * About-the-app answer; data is a JSON text that the screen parses itself.
 */
public class AboutAppRes extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
