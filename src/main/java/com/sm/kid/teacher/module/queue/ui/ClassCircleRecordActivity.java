/*
 * Shows one class-circle record, passed in as the serializable "model" extra, in a list that uses
 * the class-circle feed adapter. initView wraps that record in a one-item multi-class group. The
 * title defaults to the class-circle record text, and a non-empty "title" extra replaces it.
 */
package com.sm.kid.teacher.module.queue.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.adapter.SchoolMsgAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexRsp;

import java.util.ArrayList;

/**
 * 班级圈记录页面
 */
public class ClassCircleRecordActivity extends BaseActivity {

    private ListView listView;
    private ClassCircleIndex mModel;
    private SchoolMsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so any view lookups the base class makes during
        // creation find this page's views.
        setContentView(R.layout.activity_classcircle_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mModel = (ClassCircleIndex) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);

        title.setText("班级圈发布记录");

        String strTitle = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        }

        // The adapter's rows are groups, so the lone record goes into a new group's circle list
        // rather than straight into the adapter.
        ClassCircleIndexRsp.MultiClassData model = new ClassCircleIndexRsp.MultiClassData();

        model.setCircleList(new ArrayList<ClassCircleIndex>());

        model.getCircleList().add(mModel);

        // The last argument passes the record's own history-class flag through to the adapter.
        mAdapter = new SchoolMsgAdapter(this, new ArrayList<>(), false,
                mModel.isHistoryClassData());

        mAdapter.getData().add(model);

        listView = (ListView) findViewById(R.id.listView);

        listView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        if (arg0.getId() == R.id.back) {
            finish();
        }
    }

}
