package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * Answer to an Alipay purchase check: data is the signed order string handed to the Alipay SDK.
 */
public class CourseBuyAlipayRsp extends BaseResponse {

    /**
     * Handed on unchanged. Any edit would break the signature it carries.
     */
    private String data;

    public String getData() {
        return data;
    }
}
