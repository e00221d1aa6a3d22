/*
 * Carries the detail of one resource under data: its id, cover, HTML body, media address, price,
 * several timestamps, tags, and the expert's profile flattened into expert* fields. One shape
 * serves all four resource kinds. A field the server omits stays at its Java default, which is
 * null for objects and 0 for numbers.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * Detail of one resource (video, voice, activity or article).
 */
public class CourseDetailRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long resId;//资源id
        private String title;
        private String coverImgUrl;
        /**
         * Raw HTML rather than plain text, so showing it needs a view that renders HTML.
         */
        private String content;//HTML正文
        private String fileUrl;//音视频地址
        private double price;
        /**
         * 首播时间; 0 when none was set.
         */
        private long startDate;
        /**
         * A timestamp separate from startDate; startDate can be 0 while this one is set.
         */
        private long createDate;
        /**
         * The activity window's start and end, kept apart from startDate and createDate.
         */
        private long activityStartDate;
        private long activityEndDate;
        /**
         * Null when not filled, not an empty list; guard it before iterating.
         */
        private List<String> tagList;//标签
        /**
         * Expert data sits in these five flat fields, not in a nested object like
         * Course.experInfo.
         */
        private long expertId;
        private String expertName;
        private String expertHeadPhotoUrl;
        private String expertDesc;
        /**
         * Splitting on "\\s+" turns two words separated by a space into two entries. Leading
         * whitespace adds an empty first entry, because String.split keeps leading empty strings.
         */
        private String expertGoodField;//擅长领域，以空白分隔

        public long getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getContent() {
            return content;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public double getPrice() {
            return price;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getActivityStartDate() {
            return activityStartDate;
        }

        public long getActivityEndDate() {
            return activityEndDate;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public long getExpertId() {
            return expertId;
        }

        public String getExpertName() {
            return expertName;
        }

        public String getExpertHeadPhotoUrl() {
            return expertHeadPhotoUrl;
        }

        public String getExpertDesc() {
            return expertDesc;
        }

        public String getExpertGoodField() {
            return expertGoodField;
        }
    }
}
