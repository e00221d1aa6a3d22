/*
 * Builds a popup from the popwindow_topright layout with three tappable rows, hiding the
 * class-code and add-child rows when the teacher has no class. The listener, content view, size
 * and transparent background are applied only when a listener is passed; with a null listener none
 * of them are set.
 */
package com.sm.kid.teacher.module.message.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sm.kid.teacher.R;

/**
 * 顶部popopWindow
 */
public class TopPopWindow extends PopupWindow {
    private LinearLayout ll_number_class;
    private LinearLayout ll_class_code;
    private LinearLayout ll_add_child;
    private View mView;

    /**
     * The width and height are passed straight to setWidth and setHeight.
     */
    public TopPopWindow(Activity context, View.OnClickListener itemsOnClick, int width, int height, boolean teacherIthasClass){
        this.mView = LayoutInflater.from(context).inflate(R.layout.popwindow_topright, null);
        ll_number_class = (LinearLayout) mView.findViewById(R.id.ll_number_class);
        ll_class_code = (LinearLayout) mView.findViewById(R.id.ll_class_code);
        ll_add_child = (LinearLayout) mView.findViewById(R.id.ll_add_child);
        // Hidden rows stay GONE but are still given the listener below.
        if (!teacherIthasClass){
            ll_class_code.setVisibility(View.GONE);
            ll_add_child.setVisibility(View.GONE);
        }


        // 设置按钮监听
        if (null!=itemsOnClick) {
            ll_number_class.setOnClickListener(itemsOnClick);
            ll_class_code.setOnClickListener(itemsOnClick);
            ll_add_child.setOnClickListener(itemsOnClick);

            // 设置PopupWindow的View
            this.setContentView(mView);
            // 设置PopupWindow弹出窗体的宽
            this.setWidth(width);
            // 设置PopupWindow弹出窗体的高
            this.setHeight(height);

            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置PopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }
}
