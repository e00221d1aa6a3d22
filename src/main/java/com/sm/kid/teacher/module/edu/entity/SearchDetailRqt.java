package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequestWithPage;

/**
 * Search of the academy's resources by keyword, one page at a time.
 */
public class SearchDetailRqt extends BaseRequestWithPage {

    /**
     * Paging comes from BaseRequestWithPage. SearchDetailActivity starts at page 0 and asks for 20
     * per page.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
