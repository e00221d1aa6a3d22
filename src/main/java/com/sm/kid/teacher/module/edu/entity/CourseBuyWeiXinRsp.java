package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.Map;

/**
 * Answer to a WeChat purchase check: data holds the pay parameters by their WeChat names
 * (appid, partnerid, prepayid, noncestr, timestamp, package, sign).
 */
public class CourseBuyWeiXinRsp extends BaseResponse {

    /**
     * A map rather than fields, because "package" is a Java keyword and cannot name a field.
     */
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
