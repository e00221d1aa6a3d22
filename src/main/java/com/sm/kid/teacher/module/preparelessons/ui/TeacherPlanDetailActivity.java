/*
 * Shows the plan detail layout, with a visible back button and the 教案详情 title set in initView. The
 * base class runs initView during onCreate, once the layout is in place; back closes the screen.
 */
package com.sm.kid.teacher.module.preparelessons.ui;

import android.os.Bundle;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;

/**
 * 备课 -- 教案详情（"我有资源"列表的每一行都打开这里）
 */
public class TeacherPlanDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teacher_plan_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("教案详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
