/*
 * Hosts one interactive message screen and picks its fragment and title from the MessageType extra
 * "msgType". For Leave, Medicine and Focus it passes the "createTime" long extra to the fragment
 * as an argument. Attend and Inspect get no arguments. The chosen fragment replaces whatever is in
 * the fy4Fragment container.
 */
package com.sm.kid.teacher.module.message.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.module.message.fragment.MessageAttendFragment;
import com.sm.kid.teacher.module.message.fragment.MessageFocusFragment;
import com.sm.kid.teacher.module.message.fragment.MessageInspectFragment;
import com.sm.kid.teacher.module.message.fragment.MessageLeaveFragment;
import com.sm.kid.teacher.module.message.fragment.MessageMedicineFragment;
import com.tencent.android.tpush.XGPushManager;

/**
 * 互动消息。如 请假、委托服药、出勤报表等
 */
public class SchoolInformInterractActivity extends BaseFragmentActivity {

    /**
     * Read from the launching intent in onCreate and 0 when absent. initView must run after this
     * is read, which is the order onCreate uses.
     */
    private long createTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolinform_interract);
        createTime = getIntent().getLongExtra("createTime", 0);
        setNavBarTranslucent();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);

        Fragment fragment;
        MessageType msgType = (MessageType) getIntent().getSerializableExtra("msgType");

        switch (msgType) {
            case Leave:
                fragment = new MessageLeaveFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("createTime", createTime);
                fragment.setArguments(bundle);
                title.setText("请假消息");
                break;
            case Medicine:
                fragment = new MessageMedicineFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putLong("createTime", createTime);
                fragment.setArguments(bundle1);
                title.setText("委托服药");
                break;
            case Attend:
                fragment = new MessageAttendFragment();
                title.setText("出勤报表");
                break;
            case Inspect:
                fragment = new MessageInspectFragment();
                title.setText("晨检报表");
                break;
            case Focus:
                fragment = new MessageFocusFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putLong("createTime", createTime);
                fragment.setArguments(bundle2);
                title.setText("重点观察");
                break;
            default:
                fragment = new BaseFragment();
                break;
        }

        // A failing commit is only logged, which leaves the container empty instead of crashing
        // the screen.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fy4Fragment, fragment);
            transaction.commit();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the XG push SDK that this activity has stopped.
        XGPushManager.onActivityStoped(this);
    }


    /**
     * Kinds of interactive message this screen can show. The chosen kind arrives in the intent as
     * a serializable extra.
     */
    public enum MessageType {
        Leave, Focus, Medicine, Attend, Inspect
    }
}
