/*
 * Badge anchor points in three groups. They are measured from the title view's edges, from its
 * content-area edges, or from the badge's own center and edge centers.
 */
package com.sm.kid.common.view.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 徽标锚点位置
 */
public enum BadgeAnchor {

    // 徽标锚点位置--以PagerTitleView为参考系
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,

    // 徽标锚点位置--以内容区域为参考系
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM,

    // 徽标锚点位置--以徽标视图为参考系
    CENTER_X,
    CENTER_Y,
    LEFT_EDGE_CENTER_X,
    TOP_EDGE_CENTER_Y,
    RIGHT_EDGE_CENTER_X,
    BOTTOM_EDGE_CENTER_Y
}
