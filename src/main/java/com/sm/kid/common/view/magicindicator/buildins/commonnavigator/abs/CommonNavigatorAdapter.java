/*
 * Supplies a CommonNavigator with the title count, a title view per index and one indicator, all
 * asked for again on each rebuild.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * CommonNavigator 的适配器：标题数量、每个标题视图和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
