/*
 * Shows the activity_offline_main layout and nothing else; as in the other screens, the content
 * view is set before super.onCreate.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.os.Bundle;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;

public class ActivityOfflineMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_main);
        super.onCreate(savedInstanceState);
    }
}
