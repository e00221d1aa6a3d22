/*
 * Shows one teacher's registration details, with an action sheet on the title-bar right button
 * that either opens the info screen for editing or asks to confirm a resignation. onCreate sets
 * the layout and binds the fields before calling the base onCreate, then fills the views through
 * data2UI. The edit screen is started for a result under ACTION_TEACHER_EDIT, and that result
 * arrives in onActivityResult, which only passes it to the base class.
 */
package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;

/**
 * 教师详情
 */
public class TeacherManageDetailActivity extends BaseActivity {
  @Bind(R.id.txtTeacherName)
  TextView txtTeacherName;
  @Bind(R.id.txtUnInstall)
  TextView txtUnInstall;
  @Bind(R.id.txtAdvInstall)
  TextView txtAdvInstall;
  @Bind(R.id.txtSex)
  TextView txtSex;
  @Bind(R.id.txtMobile)
  TextView txtMobile;
  @Bind(R.id.txtBirth)
  TextView txtBirth;

  private static final int ACTION_TEACHER_EDIT = 241;//教师修改


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout and the @Bind fields exist before super.onCreate runs, so whatever the base class
    // does there already sees them.
    setContentView(R.layout.activity_teacher_manage_detail);
    ButterKnife.bind(this);
    super.onCreate(savedInstanceState);
    data2UI();
  }


  @Override
  public void initView() {
    super.initView();
    back.setVisibility(View.VISIBLE);
    // The %s format puts className in front of the suffix, so the title reads as that name
    // followed by 的登记信息.
    String className = "某";
    title.setText(String.format("%s的登记信息", className));
    right_btn.setVisibility(View.VISIBLE);
    right_btn.setText("修改");

  }

  @Override
  public void onClick(View v) {
    // The base handler runs first. The switch then adds this screen's own handling for back,
    // right_btn and txtAdvInstall.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.back:
        onBackPressed();
        break;
      case R.id.right_btn:
        // The sheet's item indexes follow the array order, which the inner switch relies on: 0
        // starts the edit screen, 1 shows the resignation confirm dialog.
        ActionSheetUtil.showFromBottom(this, new String[]{"修改教师资料", "离职"}, new ActionSheet.ItemClikListener() {
          @Override
          public void onItemClick(ActionSheet actionSheet, int index) {
            switch (index) {
              case 0://修改教师详情
                Intent intent = new Intent(TeacherManageDetailActivity.this, TeacherManageInfoActivity.class);
                startActivityForResult(intent, ACTION_TEACHER_EDIT);
                break;
              case 1://离职操作
                DialogUtil.showDialog_Confirm(TeacherManageDetailActivity.this, "确定将该老师进行离职操作码？",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                      }
                    }, null);
                break;
            }
          }
        }, "取消", null);

        break;
      // Tapping txtAdvInstall only shows a toast.
      case R.id.txtAdvInstall:
        DialogUtil.ToastMsg(this, "Send Success...");
        break;
    }


  }


  private void data2UI() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
