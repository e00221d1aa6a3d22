package com.sm.kid.common.view.pulltorefresh.internal;

import android.view.View;

/**
 * Lets the pull-to-refresh base reach the wrapped AdapterView's own setEmptyView as well as its
 * overridden one.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the Adapter Views
	 * {@link android.widget.AdapterView#setEmptyView(android.view.View)} method.
	 *
	 * @param emptyView - Empty View to be used
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
     * Allows the PullToRefreshAdapterViewBase to set the Views empty view.
     *
     * @param emptyView - Empty View to be used
     */
    public void setEmptyView(View emptyView);

}
