package com.sm.kid.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sm.kid.common.view.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * A ListView that refreshes on a pull. The list's first row is the (empty) pull-to-refresh header
 * frame, so the screens' item positions count it: the data row of a click is its id, or
 * position - 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes (divider, selector...) go to the list; its id stays on this view.
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        // Row 0 is this empty frame, so the adapter's item n sits at list position n + 1. It is
        // not selectable, so tapping it fires no item click.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shows the view while the list has no rows. A view without a parent is placed over the list,
     * so the empty list can still be pulled.
     */
    public void setEmptyView(View emptyView) {
        // A view already in some layout stays where it is and is only registered as the list's
        // empty view.
        if (emptyView.getParent() == null) {
            getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    /**
     * Ready when the list is scrolled fully up: either it has no rows, or row 0 is shown with its
     * top at the top padding.
     */
    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    /**
     * Ready when the list has no rows, or when its last row is shown with its bottom inside the
     * bottom padding. getCount() counts the header row too.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPosition = listView.getCount() - 1;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < lastPosition) {
            return false;
        }
        // Child views are indexed from the first visible row, not from position 0.
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // The list's own setEmptyView goes through the outer view, so the empty view is placed
            // the same way either way. setEmptyViewInternal goes to ListView directly, which keeps
            // the two from calling each other without end.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }
}
