/*
 * Sets its layout, calls initView itself after super.onCreate, and adds a MineResourceFragment to
 * lyContent. Back finishes the activity.
 */
package com.sm.kid.teacher.module.preparelessons.ui;

import android.os.Bundle;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.module.preparelessons.fragment.MineResourceFragment;

/**
 * 备课 -- 资源库：显示"我有资源"的教案列表，从这里挑选教案加入备课
 */
public class ResourceLibActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resource_lib);
        super.onCreate(savedInstanceState);
        initView();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lyContent, new MineResourceFragment()).commit();
        }
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("资源库");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
