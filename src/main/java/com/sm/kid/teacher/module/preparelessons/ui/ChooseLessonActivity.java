/*
 * Sets its layout before super.onCreate, so initView, run by the base class, can show the back
 * button and the 选择课程 title. Tapping back finishes the activity.
 */
package com.sm.kid.teacher.module.preparelessons.ui;

import android.os.Bundle;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;

/**
 * 备课 -- 选择课程（教案列表头部的"课程"打开，请求码 5）
 */
public class ChooseLessonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_lesson);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("选择课程");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
