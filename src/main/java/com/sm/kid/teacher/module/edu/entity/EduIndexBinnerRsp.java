/*
 * Returns the banner slides as a top-level data list with no page wrapper. Each slide names a
 * resource by resId and type, with a title and cover image.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The banner slides of the education home page.
 */
public class EduIndexBinnerRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Pair this with type: a bare resId does not say which of the four kinds of resource it
         * refers to.
         */
        private long resId;//资源id
        private String type;//video/voice/activity/article
        private String title;
        private String coverUrl;

        public long getResId() {
            return resId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
