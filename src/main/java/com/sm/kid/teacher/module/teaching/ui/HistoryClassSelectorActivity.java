/*
 * Menu screen for one past class. Its title is the class name from the "model" extra, and each
 * option passes that same record on to the evaluation, class circle or album screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

/**
 * 功能描述：历史班级班级空间
 */
public class HistoryClassSelectorActivity extends BaseActivity {

  private HistoryClass model;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_history_class_selector);
    super.onCreate(savedInstanceState);
  }

  @Override public void initView() {
    super.initView();
    // The extra must be present, since getClassName is called on it straight away.
    model=(HistoryClass) getIntent().getSerializableExtra("model");

    back.setVisibility(View.VISIBLE);
    title.setText(model.getClassName());
  }

  @Override public void onClick(View view) {
    super.onClick(view);

    Intent intent=null;
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.txtEvaluate://评价
        intent=new Intent(this,HistoryClassChildIndexActivity.class);
        // The evaluation path uses the key "hsModel", while the class circle and album screens
        // receive the record under "historyModel".
        intent.putExtra("hsModel",model);
        startActivity(intent);
        break;
      case R.id.txtClassCircle://班级圈
        intent=new Intent(this,ClassCircleIndexActivity.class);
        intent.putExtra("historyModel",model);
        startActivity(intent);
        break;
      case R.id.txtAlbum://班级相册
        intent=new Intent(this,ClassAlbumIndexActivity.class);
        intent.putExtra("historyModel",model);
        startActivity(intent);
        break;
    }
  }
}
