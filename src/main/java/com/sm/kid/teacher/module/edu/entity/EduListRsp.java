/*
 * Response body for a module's resource list. getData().getRecordList() yields the Event rows, and
 * either level stays null when the body lacks it, so callers check both.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the resources of a module.
 */
public class EduListRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Event> recordList;

        public List<Event> getRecordList() {
            return recordList;
        }
    }
}
