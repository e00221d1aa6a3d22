/*
 * Adds a write-only platformId to BaseRequest. Set it before the request is sent, because a long
 * that is never set stays 0.
 */
package com.sm.kid.teacher.module.contact.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 查询园所全部老师联系方式的请求（/kid4/teacher/assist/listTeacherContactInfo）。
 */
public class TeacherContactInfoParam extends BaseRequest {

    private long platformId;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
