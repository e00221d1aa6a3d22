/*
 * Response body for a keyword search. data.list holds ListBean hits with getters only; data and
 * list stay null when the body lacks them, so callers check both.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * Search results; the keyword in title and content comes wrapped in <span class="keyword">.
 */
public class SearchDetailRsp extends BaseResponse {

    private SearchDetail data;

    public SearchDetail getData() {
        return data;
    }

    public static class SearchDetail {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private long resId;
            private String resType;//video/voice/activity/article
            /**
             * title and content carry HTML span markup, so showing them as plain text would print
             * the tags literally; they need HTML rendering.
             */
            private String title;
            private String content;
            private String coverUrl;
            private String expertName;
            /**
             * A long stamp whose unit this class does not state; check the producer before
             * formatting it.
             */
            private long createtime;

            public long getResId() {
                return resId;
            }

            public String getResType() {
                return resType;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getExpertName() {
                return expertName;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
