package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The hot search words; the first is shown in the search box.
 */
public class HotWord extends BaseResponse {

    /**
     * This may be null or empty. Check it before taking the first word for the search box.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
