/*
 * Shows each face grid page from the given list, in order, through the plain view-pager adapter it
 * extends.
 */
package com.sm.kid.teacher.common.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 表情分页：每页是一个表情格子（GridView），按顺序放进表情 ViewPager。
 */
public class FacePageAdeapter extends BasePagerAdapter {

    public FacePageAdeapter(List<View> lv, ViewPager viewPager) {
        super(lv);
    }
}
