/*
 * Models one page of collected resources, nested three levels deep. First comes data, then list
 * entries that each pair a resource with the time it was collected, then the resource itself. The
 * resource's type string holds one of the same four kinds used by the other education responses.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the collected resources.
 */
public class CourseCollectIndexRsp extends BaseResponse {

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
            /**
             * Stored on the entry beside the resource, not inside ResourseBean, so code that reads
             * only the resource won't see it.
             */
            private long collectTime;//收藏时间

            public ResourseBean getResourse() {
                return resourse;
            }

            public long getCollectTime() {
                return collectTime;
            }

            /**
             * Has the same four fields as EduIndexBinnerRsp.DataBean (resId, type, title,
             * coverUrl) but is a separate class, so a change to one does not carry over to the
             * other.
             */
            public static class ResourseBean {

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
    }
}
