/*
 * Removes the radio circle and centres the label in all three constructors, through init.
 */
package com.sm.kid.teacher.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 底部/顶部标签按钮：RadioGroup 里的一个标签，不画单选圆圈，文字（和 drawableTop 图标）居中。
 * Being a RadioButton, the group keeps exactly one tab checked.
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context) {
        super(context);
        init();
    }

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A transparent drawable replaces the radio circle, so no indicator shows while checking
        // still works as usual.
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Centres the text, and a drawableTop icon above it, in the tab's space.
        setGravity(Gravity.CENTER);
    }
}
