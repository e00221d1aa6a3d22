/*
 * Response body for an expert's related items. getData() holds two separate lists, course and
 * article, each with its own nested bean type. Every nested field can only be read here, and data
 * or either list stays null when absent, so callers check each level.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * An expert's courses and articles.
 */
public class ExpertRelateRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseBean> course;
        private List<ArticleBean> article;

        public List<CourseBean> getCourse() {
            return course;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        /**
         * A course entry. Unlike ArticleBean it has no subTitle, and its cover field is coverUrl
         * rather than Event's coverImgUrl.
         */
        public static class CourseBean {

            private long resId;
            private String type;//video/voice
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

        /**
         * An article entry; its type has no listed values here, unlike CourseBean.type.
         */
        public static class ArticleBean {

            private long resId;
            private String type;
            private String title;
            private String subTitle;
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

            public String getSubTitle() {
                return subTitle;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }
    }
}
