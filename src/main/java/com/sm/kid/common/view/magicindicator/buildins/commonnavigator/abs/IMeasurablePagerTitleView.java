/*
 * Adds content-area bounds to a pager title view, in four getters for left, top, right and bottom.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs;

/**
 * 比 IPagerTitleView 增加了内容边界测量的方法
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
