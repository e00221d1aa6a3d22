package com.sm.kid.common.view.magicindicator;

/**
 * 接口--用于定义 ViewPager.OnPageChangeListener 的状态维护常量
 */
public interface ScrollState {

    /**
     * 空闲状态
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * 正在被拖拽
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * 拖拽结束
     */
    int SCROLL_STATE_SETTLING = 2;
}
