package com.sm.kid.teacher.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情分页：每页是一个表情格子（GridView），按顺序放进表情 ViewPager。
 */
public class FacePageAdeapter extends PagerAdapter {

    private List<View> lv;
    private ViewPager viewPager;

    public FacePageAdeapter(List<View> lv, ViewPager viewPager) {
        this.lv = lv;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return lv == null ? 0 : lv.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are added to the face pager when they come within its window and removed when they
     * leave it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = lv.get(position);
        viewPager.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewPager.removeView((View) object);
    }
}
