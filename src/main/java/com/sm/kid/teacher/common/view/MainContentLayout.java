package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 首页主界面（DragLayout 的第二个子控件）。
 * While the side menu is not closed, the main content's own views get no touches: a tap on it
 * closes the menu, and a drag is left to the DragLayout.
 */
public class MainContentLayout extends RelativeLayout {

    private DragLayout mDragLayout;

    public MainContentLayout(Context context) {
        super(context);
    }

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragLayout(DragLayout dragLayout) {
        mDragLayout = dragLayout;
    }

    private boolean isMenuShown() {
        // Without a DragLayout set, this behaves as a plain RelativeLayout.
        return mDragLayout != null && mDragLayout.getStatus() != DragLayout.Status.Close;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isMenuShown()) {
            // Every touch is taken from the children while the menu is open or being dragged.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isMenuShown()) {
            // The menu closes only on UP. If the DragLayout starts a drag, it intercepts and this
            // view gets CANCEL instead.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mDragLayout.close();
            }
            // DOWN is consumed too, otherwise the UP would never arrive here.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
