package com.sm.kid.common.view.pulltorefresh.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sm.kid.common.R;

/**
 * The header (or footer) that a pull reveals: an arrow, a progress circle while refreshing, and a
 * label for each state, from layout pull_to_refresh_header.
 */
public class LoadingLayout extends FrameLayout {

    private final ImageView mImage;
    private final ProgressBar mProgress;
    private final TextView mText;

    private final String mPullLabel;
    private final String mReleaseLabel;
    private final String mRefreshingLabel;

    /**
     * @param footer true for the footer that a pull from the end reveals
     */
    public LoadingLayout(Context context, boolean footer) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mText = (TextView) findViewById(R.id.pull_to_refresh_text);

        // The footer uses the up arrow and its own labels; the header uses the down arrow.
        if (footer) {
            mImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
            mPullLabel = context.getString(R.string.pull_to_refresh_footer_pull_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_footer_release_label);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_footer_refreshing_label);
        } else {
            mImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
            mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        }
        // Starts in the idle pull state: arrow unturned and shown, progress hidden.
        reset();
    }

    public void setTextColor(ColorStateList color) {
        mText.setTextColor(color);
    }

    /** Pulled, but not yet far enough: letting go goes back without refreshing. */
    public void pullToRefresh() {
        mImage.setRotation(0);
        mText.setText(mPullLabel);
    }

    /** Pulled past the whole header: letting go refreshes. The arrow turns round. */
    public void releaseToRefresh() {
        // A half turn makes the arrow point the other way while letting go would refresh.
        mImage.setRotation(180);
        mText.setText(mReleaseLabel);
    }

    public void refreshing() {
        // INVISIBLE, not GONE, keeps the arrow's space in the layout while the progress circle
        // shows.
        mImage.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mRefreshingLabel);
    }

    /**
     * Returns to the first pull state after a refresh or a cancelled pull. The rotation is cleared
     * so the next pull starts with the arrow unturned.
     */
    public void reset() {
        mImage.setRotation(0);
        mImage.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullLabel);
    }
}
