package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The child modules of one root module.
 */
public class CategoryRsp extends BaseResponse {

    /**
     * Child modules in the order they are listed in the response.
     */
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
