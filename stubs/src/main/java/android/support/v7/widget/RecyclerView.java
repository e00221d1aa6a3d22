/*
 * Stand-in for android.support.v7.widget.RecyclerView (Android support library v7 recyclerview),
 * which no package registry that this build reaches serves (it comes only from Google's own Maven
 * repository). A small working list: at layout time it binds every item of its adapter
 * (getItemViewType, onCreateViewHolder, onBindViewHolder as Android calls them, holders reused by
 * view type) and lines the item views up in its layout manager's orientation. notifyDataSetChanged
 * binds them again. Item decorations give offsets and draw under the items; a drag scrolls the list
 * and reports to the scroll listeners. No recycling of off-screen views, no animations.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class RecyclerView extends ViewGroup {

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    /** The holders of the items shown, in adapter order. */
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final Rect mTmpRect = new Rect();
    private boolean mDataChanged;
    /** Length of the items along the orientation, padding left out. */
    private int mContentLength;
    private int mPendingScrollPosition = -1;
    private final int mTouchSlop;
    private float mLastTouch;
    private boolean mDragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        onDataChanged();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        // holders of another adapter are not reused
        mHolders.clear();
        removeAllViews();
        onDataChanged();
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * The list jumps to the new offset at once, kept within the items; the library's RecyclerView
     * scrolls there over several frames.
     */
    public void smoothScrollBy(int dx, int dy) {
        scrollToOffset(getScrollOffset() + (isVertical() ? dy : dx));
    }

    /** Brings the item at the start of the list (as far as the list can scroll) at the next layout. */
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        requestLayout();
    }

    /**
     * This is scrollToPosition, applied at the next layout with no animation, whereas the library
     * scrolls smoothly to the item.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    void onDataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        return mLayout == null || mLayout.isVertical();
    }

    /** Binds every item of the adapter, reusing the holders of the last pass by view type. */
    @SuppressWarnings("unchecked")
    private void bindItems() {
        ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        removeAllViewsInLayout();
        int count = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = null;
            for (Iterator<ViewHolder> it = old.iterator(); it.hasNext(); ) {
                ViewHolder h = it.next();
                if (h.mItemViewType == type) {
                    holder = h;
                    it.remove();
                    break;
                }
            }
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            mAdapter.onBindViewHolder(holder, i);
            mHolders.add(holder);
            LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                lp = generateLayoutParams(lp);
            }
            addViewInLayout(holder.itemView, -1, lp, true);
        }
    }

    /** The sum of every decoration's offsets for the child. */
    private Rect decorInsets(View child) {
        Rect insets = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            mTmpRect.set(0, 0, 0, 0);
            decor.getItemOffsets(mTmpRect, child, this, mState);
            insets.left += mTmpRect.left;
            insets.top += mTmpRect.top;
            insets.right += mTmpRect.right;
            insets.bottom += mTmpRect.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            bindItems();
        }
        boolean vertical = isVertical();
        int padMain = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCross = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int length = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect insets = decorInsets(child);
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalInset = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            // across the orientation as a ViewGroup measures; along it as long as the item wants
            int childWidthSpec = vertical
                    ? getChildMeasureSpec(widthSpec, padCross + horizontal, lp.width)
                    : alongSpec(lp.width);
            int childHeightSpec = vertical
                    ? alongSpec(lp.height)
                    : getChildMeasureSpec(heightSpec, padCross + verticalInset, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            if (vertical) {
                length += child.getMeasuredHeight() + verticalInset;
                cross = Math.max(cross, child.getMeasuredWidth() + horizontal);
            } else {
                length += child.getMeasuredWidth() + horizontal;
                cross = Math.max(cross, child.getMeasuredHeight() + verticalInset);
            }
        }
        mContentLength = length;
        int width = vertical ? cross + padCross : length + padMain;
        int height = vertical ? length + padMain : cross + padCross;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    /**
     * A MATCH_PARENT size along the orientation gets an unspecified spec of 0 here, as
     * WRAP_CONTENT does; the library's LayoutManager gives such a child the list's own size when
     * the list's spec sets one.
     */
    private static int alongSpec(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int pos = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect insets = decorInsets(child);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (vertical) {
                int left = getPaddingLeft() + insets.left + lp.leftMargin;
                int top = pos + insets.top + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                pos = top + height + lp.bottomMargin + insets.bottom;
            } else {
                int left = pos + insets.left + lp.leftMargin;
                int top = getPaddingTop() + insets.top + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                pos = left + width + lp.rightMargin + insets.right;
            }
        }
        int offset = getScrollOffset();
        if (mPendingScrollPosition >= 0 && mPendingScrollPosition < getChildCount()) {
            View child = getChildAt(mPendingScrollPosition);
            offset = vertical ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft();
        }
        mPendingScrollPosition = -1;
        scrollToOffset(offset);
    }

    private int getScrollOffset() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    /** Scrolls to the offset along the orientation, kept within the items, and tells the listeners. */
    private void scrollToOffset(int offset) {
        boolean vertical = isVertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        offset = Math.max(0, Math.min(offset, mContentLength - viewport));
        int delta = offset - getScrollOffset();
        if (delta == 0) {
            return;
        }
        if (vertical) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentLength + getPaddingTop() + getPaddingBottom()
                : super.computeVerticalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float p = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = p;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(p - mLastTouch) > mTouchSlop) {
                    mDragging = true;
                    mLastTouch = p;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float p = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = p;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(p - mLastTouch) > mTouchSlop) {
                    mDragging = true;
                    mLastTouch = p;
                }
                if (mDragging) {
                    scrollToOffset(getScrollOffset() + (int) (mLastTouch - p));
                    mLastTouch = p;
                }
                break;
            // Lifting the finger only ends the drag and no fling follows, unlike the library,
            // which keeps scrolling by the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Only notifyDataSetChanged is offered, unlike the library's Adapter, which also has
     * item-range notifications such as notifyItemChanged and notifyItemInserted.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : mRecyclerViews) {
                recyclerView.onDataChanged();
            }
        }
    }

    /**
     * Holds only itemView and its view type; the library's ViewHolder also reports positions, such
     * as getAdapterPosition.
     */
    public abstract static class ViewHolder {

        public final View itemView;

        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Says in which orientation the items line up (LinearLayoutManager). */
    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        abstract boolean isVertical();

        /**
         * In the library this only asks for a new layout; here it marks the data changed, so the
         * next measure binds every item again.
         */
        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataChanged();
            }
        }
    }

    /**
     * Only onDraw and getItemOffsets are called; the library also has onDrawOver, drawn above the
     * items, which this stub lacks.
     */
    public abstract static class ItemDecoration {

        /** Draws under the items, in the list's scrolled coordinates. */
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Only onScrolled exists; the library's listener also has onScrollStateChanged, which this
     * stub never reports.
     */
    public abstract static class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Passed to the decorations; it carries nothing here. */
    public static class State {
    }
}
