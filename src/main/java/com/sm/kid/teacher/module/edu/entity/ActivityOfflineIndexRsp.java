/*
 * Wraps one page of offline activities as data.list, parsed straight into ActivityOffline rows
 * with no separate ListBean. Both data and list stay null if never filled.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of offline activities.
 */
public class ActivityOfflineIndexRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ActivityOffline> list;

        public List<ActivityOffline> getList() {
            return list;
        }
    }
}
