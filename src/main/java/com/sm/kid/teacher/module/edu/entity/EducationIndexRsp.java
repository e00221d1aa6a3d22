package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The academy home data; only its recommended courses are read.
 */
public class EducationIndexRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is the only part of the home answer mapped here; any other fields of the answer
         * have no field in this class.
         */
        private List<Course> recommendCourse;//推荐课程

        public List<Course> getRecommendCourse() {
            return recommendCourse;
        }
    }
}
