package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 动态列表的小弹窗（赞/评论、审核/置顶）：把调用方给的内容布局弹在按钮旁边。
 * showPopup puts the content left of the anchor, centred on it vertically; showPopupInBottom puts
 * it under the anchor, right edges aligned. popWindow is the window shown last; a tap outside it
 * closes it.
 */
public class ShowCommentsPopupWindow {

    public PopupWindow popWindow;
    private int mAnimationStyle;

    public ShowCommentsPopupWindow(Context context, int animationStyle) {
        this.mAnimationStyle = animationStyle;
    }

    /**
     * 弹在 anchor 左侧
     */
    public void showPopup(View anchor, View contentView) {
        // Each call builds a new window and replaces popWindow; this call does not dismiss the
        // window shown before.
        popWindow = createWindow(contentView);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The right edge of the content meets the anchor's left edge. For example, anchor x 900
        // and content width 300 give x 600.
        int x = location[0] - contentView.getMeasuredWidth();
        // For example, an anchor 60 high and content 100 high give y = anchor top - 20.
        int y = location[1] + (anchor.getHeight() - contentView.getMeasuredHeight()) / 2;
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 弹在 anchor 下方
     */
    public void showPopupInBottom(View anchor, View contentView) {
        popWindow = createWindow(contentView);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() - contentView.getMeasuredWidth();
        int y = location[1] + anchor.getHeight();
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    private PopupWindow createWindow(View contentView) {
        // The content is measured at its own size before showing, because x and y need its
        // measured width and height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Focusable, so the back key dismisses it.
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside (or back) to close the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(mAnimationStyle);
        return window;
    }
}
