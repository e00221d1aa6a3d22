/*
 * Lists the classes the signed-in teacher used to have and opens the selector screen for the
 * tapped one. loadData builds the request from the user singleton, runs it in the background, and
 * on success replaces the adapter's contents. The first load shows a full-screen loading
 * animation, while swipe refreshes rely on the swipe indicator.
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
import com.sm.kid.teacher.module.teaching.adapter.HistoryClassAdapter;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.HistoryClassRqt;
import com.sm.kid.teacher.module.teaching.entity.HistoryClassRsp;

import java.util.ArrayList;

public class HistoryClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  private SwipeToLoadLayout swipeToLoadLayout;
  private HistoryClassAdapter mAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_history_class);
    super.onCreate(savedInstanceState);
    loadData(true);
  }

  @Override public void initView() {
    super.initView();
    back.setVisibility(View.VISIBLE);
    title.setText("我曾经的班级");

    mAdapter=new HistoryClassAdapter(this,0,0,new ArrayList<HistoryClass>());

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

  /**
   * isNeedAnim is true only for the first load from onCreate; refreshes pass false because the
   * swipe layout already shows progress.
   */
  private void loadData(boolean isNeedAnim) {
    final HistoryClassRqt param=new HistoryClassRqt();
    param.setPlatformId(UserSingleton.getInstance().getPlatformId());
    param.setClassId(UserSingleton.getInstance().getClassId());
    param.setTeacherId(UserSingleton.getInstance().getTeacherId());

    if(isNeedAnim){
      showAnimLoading();
    }
    new AsyncTaskWithProgressT<HistoryClassRsp>(){
      @Override protected void onPreExecute() {
        super.onPreExecute();
        setMessageText("数据加载中，请等待...");
      }

      @Override protected HistoryClassRsp doInBackground(Void... params) {
        return HttpCommand.genericMethod(HistoryClassActivity.this,param, "https://appservice.kidcampus.example/kid4/school/teacher/historyClass", HistoryClassRsp.class);
      }

      @Override protected void onPostExecute(HistoryClassRsp result) {
        super.onPostExecute(result);
        if (!isFinishing()) {
          // Both progress indicators are cleared on every outcome, before the result is examined.
          swipeToLoadLayout.setRefreshing(false);
          dismissAnimStatus();
          if (result != null && result.isSuc()) {
            // On success the list is replaced rather than merged, so an empty reply clears earlier
            // rows and shows the empty-state message.
            mAdapter.clear();
            if(result.getData()!=null){
              mAdapter.addAll(result.getData());
            }
            if(mAdapter.getCount()==0){
              showAnimFailure("目前没有历史班级");
            }
          }
          // A null result means the request returned nothing, and the network message appears only
          // when there is no earlier data to keep showing. A non-null but unsuccessful reply
          // changes nothing.
          if(result==null && mAdapter.getData().size()==0){
            showAnimFailure("当前网络状态不佳");
          }
        }
      }
    }.setContext(null).executeImmediately();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row id, not the position, is used as the index into the adapter's data; negative ids are
    // skipped.
    if(id>=0){
      HistoryClass model=mAdapter.getData().get((int) id);
      Intent intent=new Intent(this,HistoryClassSelectorActivity.class);
      intent.putExtra("model",model);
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
