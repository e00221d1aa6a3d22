/*
 * Response whose data block holds three flags that, per their field comments, tell whether latest
 * news, premium courses and live courses exist. Data is null if it is never set.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class HorizontalBarRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be instantiated without an enclosing HorizontalBarRsp instance; all three
     * flags default to false.
     */
    public static class DataBean {

        private boolean activity;//是否有最新资讯
        private boolean video;//是否有精品课程
        private boolean live;//是否有直播课程

        public boolean isActivity() {
            return activity;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }
    }
}
