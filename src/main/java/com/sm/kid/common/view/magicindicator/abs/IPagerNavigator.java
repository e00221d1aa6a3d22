package com.sm.kid.common.view.magicindicator.abs;

/**
 * 指示器导航接口--对 MagicIndicator 提供外观接口
 * 
 * 备注：它由 MagicIndicator 调用，并且向指示器的外观提供 ViewPage 的滚动状态
 */
public interface IPagerNavigator {

    /**
     * 影响 ViewPage 的滚动变化
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 影响 ViewPage 的点变化
     * @param position
     */
    void onPageSelected(int position);

    /**
     * 影响 ViewPage 的状态变化
     * @param state
     */
    void onPageScrollStateChanged(int state);

    /**
     * 数据发生变化
     */
    void notifyDataSetChanged();

    /**
     * 绑定到魔术指示器
     */
    void onAttachToMagicIndicator();

    /**
     * 撤销绑定到魔术指示器
     */
    void onDetachFromMagicIndicator();
}
