/*
 * Lays out its two children itself. The menu is measured to mRange wide and pinned at the left.
 * The main content is full width and placed at mMainLeft, and every drag, animation frame and
 * layout sets that offset through setMainLeft, which keeps it within 0..mRange. Touches are taken
 * from the children only after a mainly horizontal move passes the touch slop; onTouchEvent then
 * moves the content step by step, and on release it calls open() or close(). mOpenWanted keeps the
 * last open()/close() request, so an open made before the width is known is honoured by getStatus
 * and onLayout. The children are found only in onFinishInflate.
 */
package com.sm.kid.teacher.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 首页侧滑菜单：第一个子控件是左侧菜单，第二个是主界面。
 * The main content slides right to uncover the menu, which takes the left 70% of the width. A
 * horizontal drag (when dragging is enabled) moves the main content; on release it settles open
 * when more than half uncovered, otherwise closed. open() and close() slide it by code whatever
 * setDrag says. While the menu is not closed, MainContentLayout turns a tap on the main content
 * into close().
 */
public class DragLayout extends FrameLayout {

    /**
     * Drag covers any offset strictly between closed and fully open, including frames of an
     * open/close animation.
     */
    public enum Status {
        Drag, Open, Close
    }

    /**
     * Example: a width of 1080 px gives mRange = 756.
     */
    private static final float MENU_RATIO = 0.7f;
    /**
     * Duration of the open/close slide, in milliseconds.
     */
    private static final int ANIM_DURATION = 250;

    private View mMenu;
    private View mMain;
    /** Left edge of the main content: 0 closed, mRange open. */
    private int mMainLeft;
    /**
     * Set in onMeasure; it stays 0 until the first measure.
     */
    private int mRange;
    private boolean mDragEnabled = true;
    /**
     * True after open() and false after close(); a drag that settles calls one of them, so it
     * always reflects the last settled target.
     */
    private boolean mOpenWanted;

    /**
     * The platform's minimum move, scaled for the screen, before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * mLastX is the x of the previous handled move, so each move shifts the content by only its
     * own delta.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMenu = getChildAt(0);
        mMain = getChildAt(1);
    }

    public Status getStatus() {
        if (mMainLeft == 0) {
            // Before the first measure both values are 0, so an open() made then already reports
            // Open.
            return mOpenWanted && mRange == 0 ? Status.Open : Status.Close;
        }
        // Example: with mRange 756, an offset of 400 reports Drag.
        return mMainLeft == mRange ? Status.Open : Status.Drag;
    }

    /** 是否允许手势拖动 */
    public void setDrag(boolean enable) {
        mDragEnabled = enable;
    }

    public void open() {
        mOpenWanted = true;
        // Before the first measure mRange is 0, so this leaves the offset at 0, and onLayout moves
        // it to the real mRange later.
        slideTo(mRange);
    }

    public void close() {
        mOpenWanted = false;
        slideTo(0);
    }

    private void slideTo(int target) {
        if (mAnimator != null) {
            // Any running slide is stopped first, so two animators never move the content at once.
            mAnimator.cancel();
        }
        // With no width yet, or already at the target, the offset is set at once without
        // animating.
        if (getWidth() == 0 || mMainLeft == target) {
            setMainLeft(target);
            return;
        }
        // The slide starts from the current offset, so an open() that interrupts a close() carries
        // on smoothly from mid-way.
        mAnimator = ValueAnimator.ofInt(mMainLeft, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame re-lays the main child directly, with no requestLayout on this view.
                setMainLeft((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setMainLeft(int left) {
        // Example: with mRange 756, -30 becomes 0 and 900 becomes 756; the main child, drawn over
        // the menu as the later child, uncovers that much of it.
        mMainLeft = Math.max(0, Math.min(left, mRange));
        if (mMain != null) {
            mMain.layout(mMainLeft, getPaddingTop(), mMainLeft + mMain.getMeasuredWidth(), getPaddingTop() + mMain.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure sets this view's own size; the two children are then measured again
        // below with exact sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Below the status bar when the window fits it (padding from fitsSystemWindows).
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 70% of the full measured width; padding is not subtracted.
        mRange = (int) (width * MENU_RATIO);
        if (mMenu != null) {
            mMenu.measure(MeasureSpec.makeMeasureSpec(mRange, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mMain != null) {
            mMain.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mMenu != null) {
            // The menu never moves; only the main child slides over it.
            mMenu.layout(0, getPaddingTop(), mMenu.getMeasuredWidth(), getPaddingTop() + mMenu.getMeasuredHeight());
        }
        // A menu opened before the first layout, or across a size change, stays open.
        if (mOpenWanted && !mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            // This is skipped during a drag or a running slide, or it would snap the content fully
            // open mid-move.
            mMainLeft = mRange;
        }
        // Re-lays the main child at its current offset, clamped to the possibly new mRange.
        setMainLeft(mMainLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            // When dragging is disabled, the children get every touch.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded but not intercepted, so a child can still take a plain tap.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Closed, only a drag to the right starts; otherwise a drag either way does.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (mMainLeft > 0 || dx > 0)) {
                    // Once this returns true, the rest of the gesture goes to onTouchEvent.
                    mDragging = true;
                    // Restarting from the current x keeps the content from jumping by the slop
                    // distance.
                    mLastX = ev.getX();
                    if (mAnimator != null) {
                        // A drag can catch the content in the middle of a slide.
                        mAnimator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                // Returning true on a down that no child took keeps the rest of the gesture coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // On this path the drag starts after the slop in either direction, with no
                // vertical or direction test.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                if (mDragging) {
                    // Example: offset 100, previous x 300 and new x 320 give setMainLeft(120).
                    setMainLeft(mMainLeft + (int) (ev.getX() - mLastX));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Example: with mRange 756, an offset above 378 opens and an offset of exactly
                    // 378 closes.
                    if (mMainLeft > mRange / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
