/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (Aspsine's SwipeToLoadLayout), which
 * no package registry that this build reaches serves (it is published on JitPack). Told when a
 * refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
