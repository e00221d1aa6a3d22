package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs;

/**
 * 自定义导航标题视图的标题视图接口--一般根据点的选择不同而更新
 * 
 * 备注：这个可以用于用户自定义一个可以是文本、图片或任何控件作为标题的视觉载体
 */
public interface IPagerTitleView {
    /**
     * 选择
     * @param index 当前下标
     * @param totalCount 数量
     */
    void onSelected(int index, int totalCount);

    /**
     * Counterpart of onSelected for a title that is no longer selected; takes the same index and
     * count.
     */
    void onDeselected(int index, int totalCount);

    /**
     * 离开
     * @param index 当前下标
     * @param totalCount 数量
     * @param leavePercent 离开的进度
     * @param leftToRight 是从左向右离开还是从右向左离开
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入
     * @param index 当前下标
     * @param totalCount 数量
     * @param enterPercent 进入的进度
     * @param leftToRight 是从左向右进入还是从右向左进入
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
