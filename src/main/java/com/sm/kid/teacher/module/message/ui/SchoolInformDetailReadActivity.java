package com.sm.kid.teacher.module.message.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.MessageDetailReadAdapter;
import com.sm.kid.teacher.module.message.entity.InformViewer;
import com.sm.kid.teacher.module.message.entity.InformViewerRqt;
import com.sm.kid.teacher.module.message.entity.InformViewerRsp;
import com.sm.kid.teacher.module.message.entity.PushMsg2FamilyRqt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the readers of one notice, split into unread and read sections, and can push a reminder to
 * the unread families.
 */
public class SchoolInformDetailReadActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView ptrView;
    private MessageDetailReadAdapter adapter;
    private EmptyView emptyView;
    private long infoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schoolinform_detail_read);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        // The id comes from the "infoId" extra; if it is absent the value is 0 and is still sent
        // to the server.
        infoId = getIntent().getLongExtra("infoId", 0);

        back.setVisibility(View.VISIBLE);
        title.setText("阅读详情");

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("提醒家长");

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setBtnVis(false);

        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setOnItemClickListener(this);
        ptrView.getRefreshableView().setDividerHeight(8);
        adapter = new MessageDetailReadAdapter(this, 0, 0, new ArrayList<InformViewer>());
        ptrView.getRefreshableView().setAdapter(adapter);

        loadReaderData(infoId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.right_btn:
                //提醒未读家长阅读
                notifyUnReader();
                break;
        }
    }

    public void loadReaderData(final long infoId) {
        final InformViewerRqt param = new InformViewerRqt();
        param.setInformId(infoId);
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());

        new AsyncTaskWithProgressT<InformViewerRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected InformViewerRsp doInBackground(Void... params) {
                String url = "https://api.school-service.example/kid4/school/index/listViewedPersion";
                return HttpCommand.genericMethod(
                        SchoolInformDetailReadActivity.this, param, url,
                        InformViewerRsp.class);
            }

            @Override
            protected void onPostExecute(InformViewerRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        // The empty view is made visible even when data is present, so its layout
                        // placement decides whether it overlaps the list.
                        emptyView.setVisibility(View.VISIBLE);
                        ptrView.setVisibility(View.VISIBLE);

                        if (result.getData() != null && result.getData().size() > 0) {

                            // The old rows are cleared before the rebuild so a refresh never
                            // doubles the list.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();

                            List<InformViewer> listUnRead = new ArrayList<InformViewer>();
                            List<InformViewer> listHasRead = new ArrayList<InformViewer>();
                            for (InformViewer eItem : result.getData()) {
                                // A viewed time of 0 marks someone who has not read the notice.
                                if (eItem.getViewedTime() == 0) {
                                    listUnRead.add(eItem);
                                } else {
                                    listHasRead.add(eItem);
                                }
                            }
                            // Header rows are plain InformViewer objects that carry only a label;
                            // pushMsg2Family filters them out by that exact label.
                            InformViewer headerModel = new InformViewer();
                            headerModel.setUserName("未阅读");
                            adapter.getData().add(headerModel);
                            for (InformViewer eItem : listUnRead) {
                                adapter.getData().add(eItem);
                            }
                            // If nobody is unread, the remind button is hidden, and it is not
                            // shown again on a later refresh.
                            if (listUnRead.size() == 0) {
                                right_btn.setVisibility(View.GONE);
                            }
                            InformViewer headerModel1 = new InformViewer();
                            headerModel1.setUserName("已阅读");
                            adapter.getData().add(headerModel1);
                            for (InformViewer eItem : listHasRead) {
                                adapter.getData().add(eItem);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            ptrView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.failed();
                        ptrView.setVisibility(View.GONE);
                    }
                    ptrView.onRefreshComplete();
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onRefresh() {
        loadReaderData(infoId);
    }

    //提醒家长
    private void notifyUnReader() {
        DialogUtil.showDialog_Confirm(this, "此操作会发送推送给未读通知的孩子家长",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        pushMsg2Family();
                    }
                }, null);
    }

    private void pushMsg2Family() {
        // If the list is empty, no request is sent.
        if (adapter.getData().size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (InformViewer eItem : adapter.getData()) {
            if (eItem.getViewedTime() == 0) {
                // Header rows also have a viewed time of 0, so they are skipped by name; the "已阅读"
                // check is what excludes the read-section header.
                if (!"未阅读".equals(eItem.getUserName()) && !"已阅读".equals(eItem.getUserName())) {
                    sb.append(eItem.getChildId() + ",");
                }
            }
        }
        // This drops the trailing comma, e.g. children 12 and 34 give "12,34". If every child has
        // read, the string stays empty but is still sent.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        final PushMsg2FamilyRqt rqt = new PushMsg2FamilyRqt();
        rqt.setInformId(infoId);
        rqt.setCl(sb.toString());

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String url = "https://api.school-service.example/kid4/school/index/alertChildInform";
                return HttpCommand.genericMethod(
                        SchoolInformDetailReadActivity.this, rqt, url,
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // On failure there is no message; the only feedback is a toast when the send
                    // succeeds.
                    if (result != null && result.isSuc()) {
                        DialogUtil.ToastMsg(SchoolInformDetailReadActivity.this, "消息发送成功!");
                    }
                }
            }
        }.setContext(this).executeImmediately();

    }
}
