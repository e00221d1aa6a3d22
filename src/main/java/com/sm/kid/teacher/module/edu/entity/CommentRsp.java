/*
 * Wraps one comment page as data.recordList of CourseComment. Both data and recordList stay null
 * until filled, so check both before reading.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the comments on a resource.
 */
public class CommentRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseComment> recordList;

        public List<CourseComment> getRecordList() {
            return recordList;
        }
    }
}
