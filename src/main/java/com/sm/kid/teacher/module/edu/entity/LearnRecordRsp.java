/*
 * Response body for the learning record. data.list holds ListBean entries, each pairing a nested
 * ResourseBean with the time it was last studied. Every level has getters only and stays null when
 * absent, so callers null-check data, list and resourse.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The resources the user has watched or read.
 */
public class LearnRecordRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private ResourseBean resourse;
            private long lastWatchTime;//上次学习时间

            public ResourseBean getResourse() {
                return resourse;
            }

            public long getLastWatchTime() {
                return lastWatchTime;
            }

            /**
             * It takes the same type values as Event.resType but has fewer fields: no subTitle,
             * and the cover is coverUrl rather than coverImgUrl.
             */
            public static class ResourseBean {

                private long resId;
                private String type;//video/voice/activity/article
                private String title;
                private String coverUrl;
                /**
                 * A plain double with no currency recorded; it reads 0 when unset.
                 */
                private double price;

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

                public double getPrice() {
                    return price;
                }
            }
        }
    }
}
