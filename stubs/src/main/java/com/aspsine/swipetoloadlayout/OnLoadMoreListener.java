/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener (Aspsine's SwipeToLoadLayout),
 * which no package registry that this build reaches serves (it is published on JitPack). Told when
 * a load-more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
