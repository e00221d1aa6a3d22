/*
 * Builds a horizontally scrolling row of title views with an indicator layer from an adapter, then
 * keeps both in step with ViewPager scrolling. Attaching to a MagicIndicator or
 * notifyDataSetChanged rebuilds everything through init, which inflates the layout and adds the
 * adapter's titles and indicator. The titles' bounds are known only after layout, so onLayout
 * gathers them into mPositionDataList and hands that same list to the indicator. Scroll callbacks
 * then tint the titles, move the indicator and scroll the row so the current title stays centred.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sm.kid.common.R;
import com.sm.kid.common.view.magicindicator.abs.IPagerNavigator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 ViewPager 导航器：一排可横向滚动的标题（来自适配器），下面一层是指示器
 *
 * 滚动时离开的标题收到 onLeave，进入的标题收到 onEnter；选中的页收到 onSelected，其余 onDeselected。
 * 滚动条保持当前标题居中。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;

    /**
     * Shared with the indicator by reference: it is cleared and refilled in place, so the
     * indicator sees new bounds without being given the list again.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();
    /**
     * The last selected page; init and onLayout return to it after a rebuild.
     */
    private int mCurrentIndex;
    /**
     * Position plus offset from the previous scroll call, used only to tell the scroll direction.
     */
    private float mLastPositionOffsetSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Reads mAdapter, so setAdapter must be called before the navigator is attached or notified.
     * Titles that are not Views are skipped, leaving fewer children than the adapter's count.
     */
    private void init() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mTitleContainer = (LinearLayout) findViewById(R.id.title_container);
        mIndicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);

        // The old bounds no longer match the new titles; onLayout refills the list once they have
        // been laid out.
        mPositionDataList.clear();
        for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Restores the selected colours on the new titles; the indicator gets its bounds only at
        // the next layout.
        onPageSelected(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Re-applies the resting state for the current page, so after a rebuild or size change the
        // indicator and scroll position match the new bounds.
        onPageScrolled(mCurrentIndex, 0, 0);
    }

    /** The titles' bounds, and their content's, relative to the title container. */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that can measure their text give a tighter content box; other views use their
            // whole frame, so MODE_WRAP_CONTENT then covers the full title.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mTitleContainer == null) {
            return;
        }
        float offsetSum = position + positionOffset;
        // The sum grows while moving toward higher pages: going from 1.3 to 1.6 counts as left to
        // right, from 1.6 to 1.3 does not.
        boolean leftToRight = offsetSum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = offsetSum;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (!(child instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView titleView = (IPagerTitleView) child;
            // Only the title being left and the one after it get a partial fraction; every other
            // title is treated as fully left, at 1.
            if (i == position) {
                titleView.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titleView.onEnter(i, count, positionOffset, leftToRight);
            } else {
                titleView.onLeave(i, count, 1f, leftToRight);
            }
        }

        // Keeps the title under the scroll centred, moving smoothly on to the next one.
        if (position >= 0 && position < mPositionDataList.size()) {
            // The last title has no successor, so it interpolates toward itself and the row stays
            // put.
            int next = Math.min(mPositionDataList.size() - 1, position + 1);
            float half = mScrollView.getWidth() * 0.5f;
            float scrollTo = mPositionDataList.get(position).horizontalCenter() - half;
            float nextScrollTo = mPositionDataList.get(next).horizontalCenter() - half;
            // Example: width 400 gives half 200; centres 300 and 420 give targets 100 and 220; at
            // offset 0.5 the row scrolls to 160.
            mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first so a later rebuild or layout returns to this page.
        mCurrentIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
