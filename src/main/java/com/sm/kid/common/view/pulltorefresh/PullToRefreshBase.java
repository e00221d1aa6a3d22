package com.sm.kid.common.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sm.kid.common.R;
import com.sm.kid.common.view.pulltorefresh.internal.LoadingLayout;

/**
 * Wraps a scrolling view (the refreshable view) between a header and a footer. Pulling the view
 * past its start (or end) shows the header (or footer); letting go once the whole header shows
 * starts a refresh and calls the refresh listener, and onRefreshComplete() hides it again.
 *
 * The header and footer sit outside the visible area (negative padding); a pull scrolls this
 * layout, by half the finger's distance.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Which ends can be pulled. The values are those of the ptrMode attribute.
     */
    public enum Mode {
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        static Mode mapIntToValue(int modeInt) {
            for (Mode mode : values()) {
                if (mode.mIntValue == modeInt) {
                    return mode;
                }
            }
            // Unknown values fall back to PULL_FROM_START, including the 0 read when ptrMode is
            // absent.
            return PULL_FROM_START;
        }

        boolean permitsPullFromStart() {
            return this != PULL_FROM_END;
        }

        boolean permitsPullFromEnd() {
            return this != PULL_FROM_START;
        }
    }

    /**
     * A drag moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH
     * with a listener set goes to REFRESHING; any other release goes back to RESET.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Called for a refresh from either end.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Tells a refresh from the start (pull down) from one from the end (pull up). The screens
     * implement either the pair without arguments or the pair that receives this view; each
     * default hands on to the other pair, so a screen overrides just the pair it uses.
     */
    public interface OnRefreshListener2<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onPullDownToRefresh();
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onPullUpToRefresh();
        }

        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private Mode mMode;
    /**
     * The end the current or last pull came from. It is read again at release and when a refresh
     * starts.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private float mLastX;
    private float mLastY;
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout = new LoadingLayout(context, false);
        mFooterLayout = new LoadingLayout(context, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The header background and text colour attributes are applied to the footer as well.
        mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
        if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            mHeaderLayout.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
            mFooterLayout.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            mHeaderLayout.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
            mFooterLayout.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrAdapterViewBackground)) {
            mRefreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground));
        }
        a.recycle();

        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Header and footer keep their natural height; the negative padding puts them just outside.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(unspecified, unspecified);
        mFooterLayout.measure(unspecified, unspecified);
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mFooterHeight = mFooterLayout.getMeasuredHeight();
        setPadding(0, -mHeaderHeight, 0, -mFooterHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull down can begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull up can begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * Checked only when a drag starts; a pull already under way carries on.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * The project's usual list: both ends can be pulled, the start to reload and the end to load
     * more (the screens' OnRefreshListener2 answer both).
     */
    public void initStyle() {
        setMode(Mode.BOTH);
    }

    /**
     * Setting one kind of listener clears the other, so only the listener set last is called.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Ends a refresh: the header (or footer) slides away and shows its pull label again. Does
     * nothing when no refresh is running.
     */
    public void onRefreshComplete() {
        if (mState == State.REFRESHING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up or cancel always ends the drag and never intercepts.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull has begun, every later event goes straight to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = mLastY = event.getY();
            mLastX = event.getX();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && mState != State.REFRESHING) {
            // A running refresh keeps its header; the list below still scrolls.
            float dy = event.getY() - mLastY;
            float dx = event.getX() - mLastX;
            // Needs a vertical move larger than the touch slop and larger than the horizontal
            // move, so sideways swipes stay with the children. The last point updates only past
            // the slop, so small slow moves add up.
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mIsBeingDragged = true;
                } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    // The pull is measured from here, so a list that just reached its end does not jump.
                    mInitialY = event.getY();
                }
                mLastY = event.getY();
                mLastX = event.getX();
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are not consumed unless a drag is under way.
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Releasing past the header height with no listener set just slides the header
                    // back.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        startRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        int size;
        LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Only pulls in the direction that started the drag count; moving back past the start
            // point clamps to 0. A 150 px pull up gives 75.
            value = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
            size = mFooterHeight;
            layout = mFooterLayout;
        } else {
            // A negative scroll shows the header, so a 150 px pull down gives -75.
            value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
            size = mHeaderHeight;
            layout = mHeaderLayout;
        }
        scrollTo(0, value);
        // Back at the start point, the state and label stay as they were.
        if (value == 0) {
            return;
        }
        // Labels change only when the pull crosses the header or footer height. With a 120 px
        // header, a 250 px pull gives 125 and switches to release.
        if (mState != State.PULL_TO_REFRESH && Math.abs(value) <= size) {
            mState = State.PULL_TO_REFRESH;
            layout.pullToRefresh();
        } else if (mState != State.RELEASE_TO_REFRESH && Math.abs(value) > size) {
            mState = State.RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        }
    }

    private void startRefreshing() {
        mState = State.REFRESHING;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mFooterLayout.refreshing();
            // Settles with exactly the footer (or header) in view, however far it was pulled.
            smoothScrollTo(mFooterHeight);
        } else {
            mHeaderLayout.refreshing();
            smoothScrollTo(-mHeaderHeight);
        }
        // OnRefreshListener wins when set. Otherwise mOnRefreshListener2 is non-null here, because
        // onTouchEvent checks for a listener before calling this.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        } else if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void reset() {
        mState = State.RESET;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    /**
     * Any running slide is cancelled first, so the latest target wins.
     */
    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Already at the target, so no animator is created.
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
