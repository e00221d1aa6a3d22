/*
 * Response model for one notice, holding its content text, who published it, and counts of
 * recipients who have and have not viewed it. The content and publisher fields are public, so they
 * can be read directly as well as through the accessors.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

public class PlatformInformDetail extends BaseResponse {

    public String infoContent;

    public String publicBy;

    /**
     * The counts are plain ints, so an absent value reads as zero.
     */
    private int   viewedNumber;
    private int   unviewedNumber;

    public int getViewedNumber() {
        return viewedNumber;
    }

    public void setViewedNumber(int viewedNumber) {
        this.viewedNumber = viewedNumber;
    }

    public String getPublicBy() {
        return publicBy;
    }

    public void setPublicBy(String publicBy) {
        this.publicBy = publicBy;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public int getUnviewedNumber() {
        return unviewedNumber;
    }

    public void setUnviewedNumber(int unviewedNumber) {
        this.unviewedNumber = unviewedNumber;
    }
}
