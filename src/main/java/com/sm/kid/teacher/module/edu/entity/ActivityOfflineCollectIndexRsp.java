/*
 * Models one page of collected offline activities as nested data: the response holds data, data
 * holds a list, and each entry is a ListBean with getters only. ListBean has no isNew field and
 * ActivityOffline has no isNew setter. So a copy made through the shown accessors leaves isNew at
 * 0 in every copied row.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the collected offline activities.
 */
public class ActivityOfflineCollectIndexRsp extends BaseResponse {

    /**
     * Stays null unless filled, so check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null and empty are different cases here; an unfilled list is null, not an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A collected activity as the server sends it; the list screen copies it into an
         * ActivityOffline.
         */
        public static class ListBean {

            private long activityId;//活动id
            private String title;
            /**
             * The start time arrives twice, as display text and as the number below. Copy both, or
             * the two forms in ActivityOffline will disagree.
             */
            private String startTimeString;
            private long startTime;
            private String applyTimeString;
            private String coverImg;
            private double price;
            /**
             * Matches ActivityOffline.setApplyStatus; ActivityOffline has no getter for it, so the
             * value can't be read back from the copy.
             */
            private int applyStatus;
            private int activityStatus;

            public long getActivityId() {
                return activityId;
            }

            public String getTitle() {
                return title;
            }

            public String getStartTimeString() {
                return startTimeString;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getApplyTimeString() {
                return applyTimeString;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public double getPrice() {
                return price;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public int getActivityStatus() {
                return activityStatus;
            }
        }
    }
}
