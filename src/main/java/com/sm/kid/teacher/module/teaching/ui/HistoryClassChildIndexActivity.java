/*
 * Lists the children who belonged to a past class during its time span and opens the evaluation
 * list for the tapped child. The class record arrives as the "hsModel" extra and supplies the
 * class id and the start and end times for the request. It is then reused to carry the chosen
 * child's id, name and photo. Loading follows the past-class list: an animation on the first load,
 * the swipe indicator on refresh, and the list replaced on success.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.HistoryClassChildIndexAdapter;
import com.sm.kid.teacher.module.teaching.entity.HistoryChild;
import com.sm.kid.teacher.module.teaching.entity.HistoryChildRqt;
import com.sm.kid.teacher.module.teaching.entity.HistoryChildRsp;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import java.util.ArrayList;

public class HistoryClassChildIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  private SwipeToLoadLayout swipeToLoadLayout;
  private HistoryClassChildIndexAdapter mAdapter;
  /**
   * Set in initView and read by loadData and onItemClick, so the extra must be in the intent
   * before this screen starts.
   */
  private HistoryClass mModelHistory;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_history_class);
    super.onCreate(savedInstanceState);
    loadData(true);
  }

  @Override public void initView() {
    super.initView();
    mModelHistory = (HistoryClass) getIntent().getSerializableExtra("hsModel");

    back.setVisibility(View.VISIBLE);
    title.setText("查看宝宝评价");

    mAdapter=new HistoryClassChildIndexAdapter(this,0,0,new ArrayList<HistoryChild>());

    ListView listView= (ListView) findViewById(R.id.swipe_target);
    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(this);

    swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
    swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        loadData(false);
      }
    });

  }

  private void loadData(boolean isNeedAnim) {
    final HistoryChildRqt param=new HistoryChildRqt();
    // The class record's time window limits the reply to children who were in the class during
    // that period.
    param.setClassId(mModelHistory.getClassId());
    param.setStartTime(mModelHistory.getStartTime());
    param.setEndTime(mModelHistory.getEndTime());

    if(isNeedAnim){
      showAnimLoading();
    }
    new AsyncTaskWithProgressT<HistoryChildRsp>(){
      @Override protected void onPreExecute() {
        super.onPreExecute();
        setMessageText("数据加载中，请等待...");
      }

      @Override protected HistoryChildRsp doInBackground(Void... params) {
        return HttpCommand.genericMethod(HistoryClassChildIndexActivity.this,param, "https://appservice.kidcampus.example/kid4/school/class/getHistoryChild", HistoryChildRsp.class);
      }

      @Override protected void onPostExecute(HistoryChildRsp result) {
        super.onPostExecute(result);
        if (!isFinishing()) {
          swipeToLoadLayout.setRefreshing(false);
          dismissAnimStatus();
          if (result != null && result.isSuc()) {
            // The adapter's backing list is edited directly, so notifyDataSetChanged is needed for
            // the ListView to redraw.
            mAdapter.getData().clear();
            if(result.getData()!=null){
              mAdapter.getData().addAll(result.getData());
              mAdapter.notifyDataSetChanged();
            }
            if(mAdapter.getCount()==0){
              showAnimFailure("您当前班级没有分配小朋友");
            }
          }
          // The network message appears only when the request returned nothing and there is no
          // earlier data to keep.
          if(result==null && mAdapter.getData().size()==0){
            showAnimFailure("当前网络状态不佳");
          }
        }
      }
    }.setContext(null).executeImmediately();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(id>=0){
      HistoryChild childModel = mAdapter.getData().get((int) id);
      // The class record is updated in place with the tapped child's fields and sent on under the
      // same key, so the evaluation list receives both the class and the child.
      mModelHistory.setChildId(childModel.getChildId());
      mModelHistory.setChildName(childModel.getChildName());
      mModelHistory.setHeadUrl(childModel.getHeadUrl());
      Intent intent=new Intent(this,EvaluationListActivity.class);
      intent.putExtra("hsModel",mModelHistory);
      startActivity(intent);
    }
  }

  @Override public void onClick(View view) {
    super.onClick(view);

    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }
}
