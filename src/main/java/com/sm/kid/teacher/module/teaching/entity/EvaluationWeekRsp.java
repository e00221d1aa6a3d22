/*
 * Response for a weekly evaluation, holding one pair of a description and a score list.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.io.Serializable;

//周评定
public class EvaluationWeekRsp extends BaseResponse {

    /**
     * Inside this class the name ChildScoreWeekCompress means the nested class below, not the
     * top-level class of the same name in this package.
     */
    private ChildScoreWeekCompress data;

    public ChildScoreWeekCompress getData() {
        return data;
    }

    public void setData(ChildScoreWeekCompress data) {
        this.data = data;
    }

    /**
     * Static nested class, so it needs no outer instance. Unlike its top-level namesake it
     * implements Serializable.
     */
    public static class ChildScoreWeekCompress implements Serializable {


        private static final long serialVersionUID = -1200852550430360440L;

        public String getScoreDesc() {
            return scoreDesc;
        }

        public void setScoreDesc(String scoreDesc) {
            this.scoreDesc = scoreDesc;
        }

        public String getScoreList() {
            return scoreList;
        }

        public void setScoreList(String scoreList) {
            this.scoreList = scoreList;
        }

        private String scoreDesc;
        private String scoreList;

    }
}
