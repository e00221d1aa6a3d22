/*
 * Shows or hides every child after the first through a single flag, wired to the first child once
 * the XML children are inflated.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 评价分类的折叠块：第一个子控件是标题，其余是内容；点标题展开或收起内容，初始收起。
 */
public class ExpandableLayout4Evaluation extends LinearLayout {

    /**
     * True while the content children are shown.
     */
    private boolean mExpanded;

    public ExpandableLayout4Evaluation(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout4Evaluation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no children, nothing is hidden and no click listener is set.
        if (getChildCount() == 0) {
            return;
        }
        // Children added later in code are not hidden until the next toggle.
        showContent(false);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(!mExpanded);
            }
        });
    }

    private void showContent(boolean expanded) {
        mExpanded = expanded;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
