/*
 * One-flag response body. data stays null when the body lacks it, so check getData() before
 * isCollectStatus(), which reads false when unset.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/**
 * The user's status on one resource.
 */
public class ResStatusRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean collectStatus;//是否已收藏

        public boolean isCollectStatus() {
            return collectStatus;
        }
    }
}
