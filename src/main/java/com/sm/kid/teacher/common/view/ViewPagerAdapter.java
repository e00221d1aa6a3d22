package com.sm.kid.teacher.common.view;

import android.view.View;

import com.sm.kid.teacher.common.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Pages of the publish menu: each page is one of the given views.
 */
public class ViewPagerAdapter extends BasePagerAdapter {

    /**
     * All paging behaviour comes from BasePagerAdapter; this class only passes the views on.
     */
    public ViewPagerAdapter(List<View> views) {
        super(views);
    }
}
