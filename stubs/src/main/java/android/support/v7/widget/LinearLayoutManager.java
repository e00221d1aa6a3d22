/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library v7
 * recyclerview), which no package registry that this build reaches serves (it comes only from
 * Google's own Maven repository). It holds the orientation in which the stand-in RecyclerView lines
 * up its items.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Takes any int; Android's throws for invalid ones.
     */
    public void setOrientation(int orientation) {
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }
}
