package com.sm.kid.teacher.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages backed by a list the caller may refill: getFragments() returns that same list,
 * and notifyDataSetChanged() then shows its new content.
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied, so getItem and getCount read the caller's later changes.
        this.mFragments = fragments;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
