/*
 * Holds one title's outer and content bounds, in pixels relative to the title container.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.model;

/**
 * 一个标题在导航器中的位置：外框，以及内容（文字）的边界，相对于标题容器
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    /**
     * Integer division rounds down: left 10 and right 31 give 20.
     */
    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
