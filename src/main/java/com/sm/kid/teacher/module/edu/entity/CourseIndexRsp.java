/*
 * Wraps a catalogue page as data.list of Course. Both data and list stay null until filled, so
 * guard both before iterating.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the course catalogue.
 */
public class CourseIndexRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Course> list;

        public List<Course> getList() {
            return list;
        }
    }
}
