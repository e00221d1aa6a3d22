/*
 * Lists pending upload tasks and lets the user open or cancel them. initView fills a vertical
 * RecyclerView from UploadDataService.queryWorkTaskData, and queue-change events with message id
 * 3620 then replace the whole list. Tapping a class-circle, album or class-photo task looks up the
 * saved class-circle record matching the task's primary key and opens ClassCircleRecordActivity
 * for it. A long press asks for confirmation and then calls stopTask on the service. Event
 * handling and taps both lock UploadDataService.class, so a tap never reads the list while an
 * event is replacing it.
 */
package com.sm.kid.teacher.module.queue.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.module.edu.view.MyDecoration;
import com.sm.kid.teacher.module.queue.adapter.UploadQueueAdapter;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.queue.entity.PrepareUploadFile;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.teaching.entity.AlbumUploadRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleCreateRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassPhotoUploadParam;

import java.util.ArrayList;

/**
 * 上传任务页面
 */
public class UploadQueueActivity extends BaseActivity implements UploadQueueAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private UploadQueueAdapter mAdapter;

    @Override
    protected void onResume() {
        super.onResume();

        UploadDataService.getInstance();
    }

    @Override
    protected void onPause() {
        UploadDataService.getInstance();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's view setup sees this layout.
        setContentView(R.layout.activity_upload_queue);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        back.setVisibility(View.VISIBLE);

        title.setText("上传任务");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new UploadQueueAdapter(this, new ArrayList<>());

        mAdapter.setOnItemClickListener(this);

        // The list starts from the service's current snapshot, and in this class it changes only
        // through queue events afterwards.
        mAdapter.getData().addAll(UploadDataService.queryWorkTaskData());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // 文件上传队列变化
        if (msg.getMsgId() == 3620) {
            // The cast relies on every message with this id being a FileUploadEventMsg.
            FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
            synchronized (UploadDataService.class) {
                if (mAdapter != null) {
                    // Clearing and then adding replaces the list rather than merging into it, so
                    // tasks that left the queue disappear. A null payload leaves the list empty.
                    mAdapter.getData().clear();
                    if (msgModel.getData() != null) {
                        mAdapter.getData().addAll(msgModel.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        synchronized (UploadDataService.class) {
            // A position at or beyond the current list size is ignored.
            if (position < mAdapter.getData().size()) {
                PrepareUploadFile model = (PrepareUploadFile) mAdapter.getData().get(position);

                String primaryKey = model.getPrimaryKey();

                if (model.getRequest() instanceof ClassCircleCreateRqt ||
                        model.getRequest() instanceof AlbumUploadRqt ||
                        model.getRequest() instanceof ClassPhotoUploadParam) {
                    // Records are read from shared preferences under REMARK_CLASSCIRCLE. A null or
                    // empty list means nothing opens.
                    ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>)
                            SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
                    if (listClassCircle != null && listClassCircle.size() > 0) {
                        ClassCircleIndex selectedModel = null;
                        // The first record whose article id equals the task's primary key wins.
                        // With no match the tap does nothing.
                        for (ClassCircleIndex elem : listClassCircle) {
                            if (elem.getArticleId().equals(primaryKey)) {
                                selectedModel = elem;
                                break;
                            }
                        }
                        if (selectedModel != null) {
                            String strTitle = "班级圈发布记录";
                            // Album and class-photo uploads reuse the same record page and differ
                            // only in the title.
                            if (!(model.getRequest() instanceof ClassCircleCreateRqt)) {
                                strTitle = "相册上传记录";
                            }
                            Intent intent = new Intent(this, ClassCircleRecordActivity.class);
                            intent.putExtra("model", selectedModel);
                            intent.putExtra("title", strTitle);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLongItemClick(View view, final int position) {
        // The item is read by position when the dialog opens, so a queue update before it is
        // confirmed still stops the task that was pressed.
        final PrepareUploadFile model = (PrepareUploadFile) mAdapter.getData().get(position);
        DialogUtil.showDialog_Confirm(this, "消息还未上传完成，是否删除？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming hands the captured task to the service's stopTask. This page
                // refreshes its list only when a queue event arrives, and the cancel button has no
                // listener.
                UploadDataService.getInstance().stopTask(model);
            }
        }, null);
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        if (arg0.getId() == R.id.back) {
            finish();
        }
    }

}
