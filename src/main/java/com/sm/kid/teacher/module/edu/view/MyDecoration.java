/*
 * Draws a divider after each child of a RecyclerView and reserves the same space through
 * getItemOffsets, so items are pushed apart and the line paints into the gap rather than over
 * content. Both onDraw and getItemOffsets take the thickness from dividerSize, so the space
 * reserved and the space painted always agree. The orientation picks the edge: the bottom edge for
 * a vertical list, the right edge otherwise.
 */
package com.sm.kid.teacher.module.edu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表分割线：每一项后面画一条主题的 listDivider（没有时是 1px 浅灰线）。
 * orientation is LinearLayoutManager.VERTICAL (a line under each item) or HORIZONTAL (a line
 * right of each item), as the list lines its items up.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolved against the context's theme in the constructor; index 0 of the TypedArray matches
     * this single attribute.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mOrientation;

    public MyDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider == null) {
            mDivider = new ColorDrawable(Color.parseColor("#E5E5E5"));
        }
        mOrientation = orientation;
    }

    private int dividerSize() {
        // A ColorDrawable has no intrinsic size (it reports -1), so the fallback line comes out
        // 1px thick; a theme drawable 2px high gives 2.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // RecyclerView gives each child RecyclerView.LayoutParams, which extends
            // MarginLayoutParams, so this cast holds for its children.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // RecyclerView puts the decoration inset outside the margin, so the line starts
                // just past the bottom margin, inside the gap getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, including the last one, so a line also follows the final
            // item.
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }
}
