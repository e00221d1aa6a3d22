/*
 * Builds the panel in code. The face codes are copied once from FaceConfig's map keys into mKeys
 * and split into pages of FaceAdapter.PAGE_SIZE. Each page is a 7-column GridView, and the pages
 * go into a ViewPager with a CirclePageIndicator below it. A tap maps its page and grid position
 * back to an index into mKeys, so the reported code is the key at that place in the map's
 * iteration order.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.common.adapter.FaceAdapter;
import com.sm.kid.teacher.common.adapter.FacePageAdeapter;
import com.sm.kid.teacher.common.constant.FaceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择面板：表情按页（每页 20 个加删除键）横向翻页，下方圆点指示当前页。
 * A tap on a face reports its code (the FaceConfig key, such as "[a1]") to onEmotionSelected, a
 * tap on the delete key calls onEmotionDelete. The listener is the screen the panel sits in, when
 * that screen implements onEmotionListener.
 */
public class EmotionPickerView extends LinearLayout {

    /**
     * There is no setter; the listener comes only from the context in init.
     */
    private onEmotionListener mListener;
    /**
     * Filled once in init; the pages and the click lookups index into it.
     */
    private List<String> mKeys = new ArrayList<String>();

    public EmotionPickerView(Context context) {
        super(context);
        init(context);
    }

    public EmotionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        if (context instanceof onEmotionListener) {
            // With a context that does not implement the interface, no listener is set and every
            // tap is ignored.
            mListener = (onEmotionListener) context;
        }
        for (Object key : FaceConfig.getFaceMap().keySet()) {
            // String.valueOf turns a key of any type into the code that is reported.
            mKeys.add(String.valueOf(key));
        }

        ViewPager pager = new ViewPager(context);
        // Ceiling division: for example, 45 keys with a page size of 20 give (45 + 19) / 20 = 3
        // pages.
        int pageCount = (mKeys.size() + FaceAdapter.PAGE_SIZE - 1) / FaceAdapter.PAGE_SIZE;
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            pages.add(createPage(context, i));
        }
        pager.setAdapter(new FacePageAdeapter(pages, pager));
        // The pager has a fixed height of 150dp.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(150)));

        CirclePageIndicator indicator = new CirclePageIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dip2px(6);
        lp.bottomMargin = DensityUtil.dip2px(6);
        addView(indicator, lp);
        // The indicator is bound after the pager already has its adapter, so it can read the page
        // count.
        indicator.setViewPager(pager);
    }

    /**
     * page is final so the click listener can turn grid positions into key indexes.
     */
    private GridView createPage(Context context, final int page) {
        GridView gv = new GridView(context);
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setVerticalSpacing(DensityUtil.dip2px(5));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdapter(context, page));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                // Position PAGE_SIZE, the cell right after a full page of faces, is treated as the
                // delete key on every page.
                if (position == FaceAdapter.PAGE_SIZE) {
                    mListener.onEmotionDelete();
                } else {
                    // Example: page 2, position 5 with a page size of 20 gives index 45.
                    int index = page * FaceAdapter.PAGE_SIZE + position;
                    // Blank cells on the last page lie past the end of mKeys and are ignored.
                    if (index < mKeys.size()) {
                        mListener.onEmotionSelected(mKeys.get(index));
                    }
                }
            }
        });
        return gv;
    }

    /**
     * 表情选择的回调
     */
    public interface onEmotionListener {
        void onEmotionSelected(String strText);

        void onEmotionDelete();
    }
}
