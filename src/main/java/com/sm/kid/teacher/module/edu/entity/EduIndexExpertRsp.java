/*
 * Lists home-page experts as data, each with only a name and head image. No expert id is carried,
 * unlike CourseDetailRsp, so an entry here can't be matched to an expertId.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * Experts shown on the education home page.
 */
public class EduIndexExpertRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;//专家名称
        private String headUrl;//专家头像

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
