/*
 * Shows one child's weekly evaluation. The record passed in the "model" extra fixes a reference
 * date, and loadData asks the server for the scores of the week containing that date. The reply
 * fills a header with eight rated items and a free-text description. initView must run before
 * loadData because it sets mModel, mCalendar and headerView, and pulling the list down repeats the
 * same request.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.EvaluationWeekRsp;
import com.sm.kid.teacher.module.teaching.entity.ScoreIdRqt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：周评价查看
 */
public class EvaluationWeekActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

  private PullToRefreshListView ptr;
  /**
   * Row labels in display order; setItemViews pairs label i with values[i], so the score list must
   * hold at least eight entries in this order.
   */
  private String[] itemStrings = {"进餐", "活动", "情绪", "锻炼", "睡眠", "礼貌", "听说", "卫生"};
  /**
   * Reference date for the requested week: the record's start date when both start and end are
   * set, otherwise its creation date.
   */
  private Calendar mCalendar;
  private View headerView;
  private ChildScoreUnion mModel;
  private String scoreText;
  private int[] values;

  /**
   * The layout is set before super.onCreate, ahead of any view lookups, and loadData comes last
   * because it reads mModel and mCalendar.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_evaluation_week);
    super.onCreate(savedInstanceState);
    loadData();
  }

  @Override public void initView() {
    super.initView();
    mModel=(ChildScoreUnion) getIntent().getSerializableExtra("model");

    back.setVisibility(View.VISIBLE);
    title.setText("周评价");

    ChildScoreUnion model = (ChildScoreUnion) getIntent().getSerializableExtra("model");
    TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
    if (model.getDateStart() > 0 && model.getDateEnd() > 0) {
      String text = String.format("%s~%s", TimeUtil.dealTime5(new Date(model.getDateStart())),
          TimeUtil.dealTime5(new Date(model.getDateEnd())));
      titleTextView.setText(text);
    } else {
      titleTextView.setText("评价时间：" + TimeUtil.dealTime3(new Date(model.getCreatedDate())));
    }

    mCalendar = Calendar.getInstance();
    if (model.getDateStart() > 0 && model.getDateEnd() > 0) {
      mCalendar.setTimeInMillis(model.getDateStart());
    } else {
      mCalendar.setTimeInMillis(model.getCreatedDate());
    }

    headerView = getLayoutInflater().inflate(R.layout.header_evaluation_week,null);
    ptr= (PullToRefreshListView) findViewById(R.id.ptrView);
    ptr.initStyle();
    ptr.setOnRefreshListener(this);
    // The header is added before setAdapter, as older ListView versions require. The adapter has
    // no rows, so the header is the only visible content while pull-to-refresh still has a list to
    // act on.
    ptr.getRefreshableView().addHeaderView(headerView);
    ptr.getRefreshableView().setAdapter(new ArrayAdapter(this, 0));
  }

  private void updateUI(){
    // Does nothing until a successful reply has set both fields, so a failed or empty reply leaves
    // the current display unchanged.
    if(scoreText!=null && values!=null){
      LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.container);
      EditText scoreDescEditText = (EditText) headerView.findViewById(R.id.scoreDesc);
      scoreDescEditText.setText(scoreText);
      setItemViews(linearLayout);
    }
  }

  private void setItemViews(LinearLayout parentLayout){
    if(parentLayout.getChildCount()!=0){
      parentLayout.removeAllViews();
    }
    for(int i=0;i<8;i++) {
      View view = getLayoutInflater().inflate(R.layout.item_evaluation_week,null);
      TextView scoreItem = (TextView) view.findViewById(R.id.scoreItem);
      scoreItem.setText(itemStrings[i]);
      List<ImageView> listImageView = new ArrayList<>();
      listImageView.add((ImageView) view.findViewById(R.id.scoreValue1));
      listImageView.add((ImageView) view.findViewById(R.id.scoreValue2));
      listImageView.add((ImageView) view.findViewById(R.id.scoreValue3));
      listImageView.add((ImageView) view.findViewById(R.id.scoreValue4));
      listImageView.add((ImageView) view.findViewById(R.id.scoreValue5));
      // Each row has five stars and the first 5 - score are hidden: a score of 3 hides two and
      // shows three, 0 hides all five, and anything above 5 hides none.
      for(int n=0;n<(5-values[i]);n++){
        listImageView.get(n).setVisibility(View.GONE);
      }
      parentLayout.addView(view);
    }
  }

  private void loadData(){
    // The request covers the whole week around mCalendar, as computed by TimeUtil, rather than the
    // record's own bounds.
    long startTime = TimeUtil.getStartTimeOfWeek(mCalendar);
    long endTime = TimeUtil.getEndTimeOfWeek(mCalendar);

    final ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
    scoreIdRqt.setScoreId(mModel.getScoreId());
    scoreIdRqt.setDateStart(startTime);
    scoreIdRqt.setDateEnd(endTime);

    new AsyncTaskWithProgressT<EvaluationWeekRsp>(){
      @Override protected void onPreExecute() {
        super.onPreExecute();
        setMessageText("数据加载中，请等待...");
      }

      @Override protected EvaluationWeekRsp doInBackground(Void... params) {
        return HttpCommand.genericMethod(EvaluationWeekActivity.this,scoreIdRqt, "https://appservice.kidcampus.example/kid4/teacher/class/getScoreWeek", EvaluationWeekRsp.class);
      }

      @Override protected void onPostExecute(EvaluationWeekRsp result) {
        super.onPostExecute(result);
        if (!isFinishing()) {
          // The refresh indicator stops on every outcome, but scoreText and values change only on
          // success with data.
          ptr.onRefreshComplete();
          if (result != null && result.isSuc()) {
            if(result.getData()!=null){
              scoreText=result.getData().getScoreDesc();
              String scoreList=result.getData().getScoreList();
              values=string2int(scoreList);
              updateUI();
            }
          }
        }
      }
    }.setContext(this).executeImmediately();
  }

  @Override public void onClick(View view) {
    super.onClick(view);

    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }

  @Override public void onRefresh() {
    loadData();
  }

  /**
   * Reads one digit from every second character, so scores must be single digits with one
   * separator between them. For example, "3,5,4" has length 5, which gives (5+1)/2 = 3 slots
   * holding {3,5,4}. A non-digit at an even position makes Integer.parseInt throw
   * NumberFormatException.
   */
  private int[] string2int(String string){
    int[] array = new int[(string.length()+1)/2];
    int j = 0;
    for (int i = 0; i < array.length && j < string.length(); i++, j += 2) {
      array[i] = Integer.parseInt(String.valueOf(string.charAt(j)));
    }
    return array;
  }

}
