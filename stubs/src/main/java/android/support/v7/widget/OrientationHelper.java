/*
 * Stand-in for android.support.v7.widget.OrientationHelper (Android support library v7
 * recyclerview), which no package registry that this build reaches serves (it comes only from
 * Google's own Maven repository). The project reads only its orientation constants.
 */
package android.support.v7.widget;

import android.widget.LinearLayout;

public abstract class OrientationHelper {

    public static final int VERTICAL = LinearLayout.VERTICAL;
}
