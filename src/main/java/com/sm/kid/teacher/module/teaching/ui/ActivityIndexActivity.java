/*
 * Shows the teacher a list of activities filtered by scope, with a radio group choosing the scope,
 * a pull-to-refresh list and a tap-through to the detail screen. The checked tab sets currentType,
 * which each background request reads when it builds its PartyRst, and every successful load
 * replaces the adapter's whole list with the server's data. Tab changes and the first load clear
 * the list first and show the loading animation, while a pull-to-refresh keeps the old rows
 * visible until the reply arrives.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.PartyAdapter;
import com.sm.kid.teacher.module.teaching.entity.PartyEntity;
import com.sm.kid.teacher.module.teaching.entity.PartyRsp;
import com.sm.kid.teacher.module.teaching.entity.PartyRst;

import java.util.ArrayList;

public class ActivityIndexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private   SwipeToLoadLayout swipeToLoadLayout;
    private PartyAdapter mAdapter;
    private RadioGroup radioGroup;
    /**
     * Read by doInBackground of each load, so the value in place when the task runs is what the
     * server receives; onCheckedChanged rewrites it before reloading.
     */
    private int currentType = 3;//0-班级活动 2-全园活动  3-全部活动


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activity_index);
        super.onCreate(savedInstanceState);
        // The first load clears the still-empty adapter, so the loading animation is shown.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setText("班级");
        back.setVisibility(View.VISIBLE);
        title.setText("全部活动");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        mAdapter=new PartyAdapter(this,0,new ArrayList<PartyEntity>());
        listView= (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false so rows already on screen stay in place and no loading animation
                // covers them while the refresh runs.
                loadData(false);
            }
        });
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.allTab:
                currentType = 3;
                break;
            case R.id.schoolTab:
                currentType = 2;
                break;
            case R.id.classTab:
                currentType = 0;
                break;
        }
        // Reloads with a cleared list so rows of the previous scope are never shown under the new
        // tab; a checked id outside the three tabs keeps the old type but still reloads.
        loadData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative ids are skipped; any other id is cast to int and used as the index into the
        // adapter's data, and that PartyEntity goes to the detail screen under the extra "model".
        if (id >= 0) {
            PartyEntity model = mAdapter.getData().get((int) id);
            Intent intent = new Intent(this, ActivityDetailActivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
        }
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh)
        {
            mAdapter.clear();
        }
        // The loading animation appears only over an empty list, so a pull-to-refresh with rows on
        // screen shows just the layout's own refresh indicator.
        if( mAdapter.getData().size()==0)
        {
            showAnimLoading();
        }

        new AsyncTaskWithProgressT<PartyRsp>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected PartyRsp doInBackground(Void... params) {
                PartyRst partyRst=new PartyRst();
                partyRst.setPlatformId(UserSingleton.getInstance().getPlatformId());
                partyRst.setActivityScopeType(currentType);
                return HttpCommand.genericMethod(ActivityIndexActivity.this,partyRst,"https://appservice.kidschool.example/kid4/school/class/activity/allActivityTeacher",PartyRsp.class);
            }

            @Override
            protected void onPostExecute(PartyRsp result) {
                super.onPostExecute(result);
                // Drops the result if the screen is closing, so no views are touched after finish.
                if (isFinishing()) {
                    return;
                }
                // Both indicators are reset whatever the outcome, so a failed pull does not leave
                // the spinner running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                dismissAnimStatus();

                // A successful reply replaces the list even on a pull-to-refresh; a null data list
                // leaves it empty, which then shows the no-data message.
                if (result != null&&result.isSuc()) {
                    mAdapter.getData().clear();
                    if (result.getData() != null)
                        mAdapter.getData().addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                    //判空处理
                    if (mAdapter.getCount() == 0) {
                        showAnimFailure("暂无数据");
                    }
                }
                // Only a null result shows the poor-network message, and only when no rows remain;
                // a reply that is non-null but not successful leaves the list as it was.
                if(result == null) {
                    if (mAdapter.getData().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }
}
