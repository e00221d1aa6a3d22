/*
 * Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (Aspsine's SwipeToLoadLayout), which
 * no package registry that this build reaches serves (it is published on JitPack). It wraps its
 * child with id swipe_target, with an optional header (swipe_refresh_header) above and footer
 * (swipe_load_more_footer) below. Pulling the target down from its top (or up from its bottom) past
 * the trigger offset, or setRefreshing(true) / setLoadingMore(true), shows the header (footer) and
 * calls the refresh (load-more) listener on the main thread, as the real one does after its
 * animation; setRefreshing(false) / setLoadingMore(false) end it. It reads the refresh_enabled,
 * load_more_enabled, drag_ratio and *_trigger_offset attributes; no animations.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sm.kid.common.R;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mHeaderView, mTargetView, mFooterView;
    private boolean mRefreshEnabled, mLoadMoreEnabled;
    private final float mDragRatio;
    private final int mRefreshTriggerOffset, mLoadMoreTriggerOffset;
    private int mStatus = IDLE;
    /** While a finger pulls: how far the target is moved, down (positive) or up (negative). */
    private int mPullOffset;
    private boolean mPulling, mPullDown;
    private float mDownY;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNotifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (mStatus == REFRESHING && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        }
    };

    private final Runnable mNotifyLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mStatus == LOADING_MORE && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout);
        mRefreshEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
        mLoadMoreEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
        mDragRatio = a.getFloat(R.styleable.SwipeToLoadLayout_drag_ratio, 0.5f);
        // 0: the header's (footer's) height
        mRefreshTriggerOffset = a.getDimensionPixelOffset(
                R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
        mLoadMoreTriggerOffset = a.getDimensionPixelOffset(
                R.styleable.SwipeToLoadLayout_load_more_trigger_offset, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header and footer get no trigger callbacks (prepare, move, release, complete)
            // here; the real layout calls them on views that implement its trigger interfaces.
            if (child.getId() == R.id.swipe_refresh_header) {
                mHeaderView = child;
            } else if (child.getId() == R.id.swipe_target) {
                mTargetView = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                mFooterView = child;
            }
        }
        if (mTargetView == null) {
            throw new IllegalStateException("SwipeToLoadLayout needs a child with id swipe_target");
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mStatus == REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == LOADING_MORE;
    }

    /** true starts a refresh (when enabled and nothing else runs) as a pull would; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (!mRefreshEnabled) {
            return;
        }
        if (refreshing && mStatus == IDLE) {
            mStatus = REFRESHING;
            mHandler.post(mNotifyRefresh);
        } else if (!refreshing && mStatus == REFRESHING) {
            mStatus = IDLE;
            mHandler.removeCallbacks(mNotifyRefresh);
        } else {
            return;
        }
        mPullOffset = 0;
        requestLayout();
    }

    /** true starts a load-more (when enabled and nothing else runs) as a pull would; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (!mLoadMoreEnabled) {
            return;
        }
        if (loadingMore && mStatus == IDLE) {
            mStatus = LOADING_MORE;
            mHandler.post(mNotifyLoadMore);
        } else if (!loadingMore && mStatus == LOADING_MORE) {
            mStatus = IDLE;
            mHandler.removeCallbacks(mNotifyLoadMore);
        } else {
            return;
        }
        mPullOffset = 0;
        requestLayout();
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
    }

    /**
     * How far the target is moved now: down by the header while refreshing, up by the footer
     * while loading more.
     */
    private int targetOffset() {
        if (mStatus == REFRESHING) {
            return headerHeight();
        }
        if (mStatus == LOADING_MORE) {
            return -footerHeight();
        }
        return mPullOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
        mTargetView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = targetOffset();
        MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        int top = getPaddingTop() + lp.topMargin + offset;
        mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + mTargetView.getMeasuredHeight());
        if (mHeaderView != null) {
            // just above the target: hidden above the top edge until the target moves down
            lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            left = getPaddingLeft() + lp.leftMargin;
            int bottom = getPaddingTop() + offset - lp.bottomMargin;
            mHeaderView.layout(left, bottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), bottom);
        }
        if (mFooterView != null) {
            // just below the target: hidden below the bottom edge until the target moves up
            lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            left = getPaddingLeft() + lp.leftMargin;
            top = getHeight() - getPaddingBottom() + offset + lp.topMargin;
            mFooterView.layout(left, top, left + mFooterView.getMeasuredWidth(),
                    top + mFooterView.getMeasuredHeight());
        }
    }

    /** Whether a finger moved by dy from where it went down starts a pull; sets its direction. */
    private boolean startsPull(float dy) {
        if (mStatus != IDLE || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        mPullDown = dy > 0;
        return mPullDown ? mRefreshEnabled && !mTargetView.canScrollVertically(-1)
                : mLoadMoreEnabled && !mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = startsPull(ev.getY() - mDownY);
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    mPulling = startsPull(ev.getY() - mDownY);
                }
                if (mPulling) {
                    float moved = (ev.getY() - mDownY) * mDragRatio;
                    mPullOffset = (int) (mPullDown ? Math.max(0, moved) : Math.min(0, moved));
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    int pulled = Math.abs(mPullOffset);
                    mPullOffset = 0;
                    int refreshTrigger = mRefreshTriggerOffset > 0 ? mRefreshTriggerOffset : headerHeight();
                    int loadMoreTrigger = mLoadMoreTriggerOffset > 0 ? mLoadMoreTriggerOffset : footerHeight();
                    if (mPullDown && pulled >= refreshTrigger) {
                        setRefreshing(true);
                    } else if (!mPullDown && pulled >= loadMoreTrigger) {
                        setLoadingMore(true);
                    }
                    requestLayout();
                }
                break;
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
