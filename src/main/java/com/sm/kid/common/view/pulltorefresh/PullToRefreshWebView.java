/*
 * Wraps a WebView in the pull-to-refresh container and decides from the page's scroll offset
 * whether a pull can start from the top or from the bottom.
 */
package com.sm.kid.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that refreshes on a pull.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView webView = getRefreshableView();
        // Content height is in page units, so it is scaled to pixels. For example, 1000 at scale
        // 1.5 in an 800-pixel-high view becomes ready once scrollY reaches 700.
        float contentHeight = (float) Math.floor(webView.getContentHeight() * webView.getScale());
        return webView.getScrollY() >= contentHeight - webView.getHeight();
    }
}
