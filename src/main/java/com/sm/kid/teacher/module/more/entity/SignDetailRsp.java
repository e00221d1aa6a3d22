package com.sm.kid.teacher.module.more.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The days signed in this month, as times in milliseconds.
 */
public class SignDetailRsp extends BaseResponse {

    /**
     * Boxed values: unboxing a null element to long throws NullPointerException.
     */
    private List<Long> data;

    public List<Long> getData() {
        return data;
    }
}
