/*
 * Lists the school buses registered for the current platform, and opens a bus's detail screen when
 * a row is tapped. onCreate offers to turn on GPS if it is off. initView then sets up a list that
 * refreshes only by pulling down, and starts the first load. loadData, which also runs on
 * pull-down and on event 242, fetches all buses and replaces the adapter contents. Any failure
 * shows a failed state with a retry button.
 */
package com.sm.kid.teacher.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.common.util.CheckPowerIsOpenUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.SchoolBusAdapter;
import com.sm.kid.teacher.module.message.entity.SchoolBus;
import com.sm.kid.teacher.module.message.entity.SchoolBusRqt;
import com.sm.kid.teacher.module.message.entity.SchoolBusRst;

import java.util.ArrayList;

public class SchoolBusActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private SchoolBusAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_bus);
        super.onCreate(savedInstanceState);
        // This GPS check runs once per creation, not on each resume.
        if(!CheckPowerIsOpenUtil.isOPenGPS(SchoolBusActivity.this)){
            CheckPowerIsOpenUtil.openGPS(SchoolBusActivity.this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("校车");
        back.setVisibility(View.VISIBLE);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
        adapter = new SchoolBusAdapter(this, 0, new ArrayList<SchoolBus>());

        // With pull-from-start mode only pull-down fires, so onPullUpToRefresh is left empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        emptyView.bindView(pullToRefreshListView);
        loadData();
    }

    @Override
    public void onEventMainThread(BaseEventMsg eventBusMsg) {
        super.onEventMainThread(eventBusMsg);
        // An incoming event with message id 242 triggers a full reload of the bus list.
        switch (eventBusMsg.getMsgId()) {
            case 242:
                loadData();
                break;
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


    private void loadData() {
        // The loading state shows only while the list is still empty or failed, so a refresh keeps
        // the current buses visible.
        if (emptyView.checkEmptyOrFailed()) {
            emptyView.loading();
        } else {
            emptyView.success();
        }

        final SchoolBusRqt schoolBusRqt = new SchoolBusRqt();
        // The only request parameter is the current user's platform id. The response holds the
        // whole list, with no paging.
        schoolBusRqt.setPlatformId(UserSingleton.getInstance().getPlatformId());

        AsyncTaskWithProgressT<SchoolBusRst> asyncTaskWithProgressT = new AsyncTaskWithProgressT<SchoolBusRst>() {
            @Override
            protected SchoolBusRst doInBackground(Void... params) {
                return HttpCommand.genericMethod(SchoolBusActivity.this, schoolBusRqt,
                        "https://appservice.kidplatform.example/kid4/bus/listBusInfo", SchoolBusRst.class);
            }

            @Override
            protected void onPostExecute(SchoolBusRst result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null && result.getData().size()>0) {
                            // Old buses are cleared and the adapter notified before the new data
                            // is added, so the list is replaced, not appended.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            adapter.getData().addAll(result.getData());
                            emptyView.success();
                        } else {
                            // A successful but empty response means no bus is registered. The view
                            // then shows the empty image with a tip pointing to the admin backend.
                            emptyView.setEmptyImgVis(true);
                            emptyView.setTipText("未登记校车,如有需要请登录管理后台编辑信息");
                            emptyView.empty();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null or unsuccessful response shows the network tip and a retry button
                        // that calls loadData again.
                        emptyView.setEmptyImgVis(false);
                        emptyView.setTipText("当前网络状态不佳");
                        emptyView.failed();
                        emptyView.buttonClick(SchoolBusActivity.this, "loadData");
                    }
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        };
        asyncTaskWithProgressT.executeImmediately();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative ids, used by ListView for header rows, are ignored; the id is otherwise used as
        // the index into the adapter data.
        if(id >= 0){
            SchoolBus model = adapter.getData().get((int) id);
            Intent intent=new Intent(this,SchoolBusDetailActivity.class);
            intent.putExtra("model",model);
            // The selected SchoolBus is passed whole under "model", and the detail screen is
            // started with request code 0.
            startActivityForResult(intent,0);
        }
    }
}
