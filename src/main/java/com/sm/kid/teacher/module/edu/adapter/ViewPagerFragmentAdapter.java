package com.sm.kid.teacher.module.edu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the course detail screens (intro, expert, discussion); a page's index is the order in
 * which addFragment was called.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Pages can only be appended. FragmentPagerAdapter reuses the fragment it first created for a
     * position.
     */
    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
        // Lets an attached pager pick up the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
