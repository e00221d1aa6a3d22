/*
 * Serializable profile of an expert: name, head photo URL, description, field of expertise text
 * and numeric id, all behind plain getters and setters. Being Serializable, it can be put into a
 * Bundle or Intent extra as a whole.
 */
package com.sm.kid.teacher.module.edu.entity;

import java.io.Serializable;

public class CourseExpert implements Serializable {
    /**
     * A fixed value keeps earlier serialized instances readable after compatible field changes;
     * changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -8441872890397321125L;

    private String expertName;//专家名称
    private String expertHeadPhotoUrl;//专家头像地址
    private String expertDesc;//专家简介
    private String expertGoodField;//专家擅长领域
    /**
     * A primitive long, so it reads 0 when the source gave no id.
     */
    private long expertId;

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertHeadPhotoUrl() {
        return expertHeadPhotoUrl;
    }

    public void setExpertHeadPhotoUrl(String expertHeadPhotoUrl) {
        this.expertHeadPhotoUrl = expertHeadPhotoUrl;
    }

    public String getExpertDesc() {
        return expertDesc;
    }

    public void setExpertDesc(String expertDesc) {
        this.expertDesc = expertDesc;
    }

    public String getExpertGoodField() {
        return expertGoodField;
    }

    public void setExpertGoodField(String expertGoodField) {
        this.expertGoodField = expertGoodField;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }
}
