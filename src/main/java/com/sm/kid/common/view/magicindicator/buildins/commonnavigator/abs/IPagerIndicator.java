/*
 * Indicator contract: it receives the pager's scroll, selection and scroll-state callbacks, plus a
 * list of PositionData that it can use to place itself.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.abs;

import com.sm.kid.common.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 自定义指示器的指示器接口
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);

}
