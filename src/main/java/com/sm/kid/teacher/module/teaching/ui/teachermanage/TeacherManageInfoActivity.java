/*
 * Form for entering or editing a teacher's name, sex, mobile number and class. onCreate sets and
 * binds the layout before the base onCreate and lets touches on the wrapper dismiss the keyboard.
 * Tapping the sex field picks from a two-item dialog, and tapping the class field opens the class
 * selector for a result. The right button checks the form in a fixed order and stops at the first
 * failure.
 */
package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.ui.ManageClassSelectorActivity;

import java.util.ArrayList;

/**
 * 教师资料录入.
 * 修改亦是用此界面
 */
public class TeacherManageInfoActivity extends BaseActivity {
  @Bind(R.id.txtName)
  EditText txtName;
  @Bind(R.id.txtSex)
  EditText txtSex;
  @Bind(R.id.txtMobile)
  EditText txtMobile;
  @Bind(R.id.txtClassName)
  EditText txtClassName;

  /**
   * Request code for the class selector; its result reaches onActivityResult under this value.
   */
  private static final int ACTION_TEACHER_ARRANGE_CLASS = 241;  //教师安排班级

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_teacher_manage_info);
    ButterKnife.bind(this);
    super.onCreate(savedInstanceState);
    // The wrapper gets the base class's mDismissKeyBoard touch listener, so touching the
    // background goes through that shared handler.
    findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
  }


  @Override
  public void initView() {
    super.initView();
    back.setVisibility(View.VISIBLE);
    title.setText("添加幼儿");
    right_btn.setVisibility(View.VISIBLE);
    right_btn.setText("确定");

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.right_btn:

        // The checks run in the order name, sex, mobile, and each one returns at its first
        // failure. The two StringVerifyUtil calls receive the context, while an empty sex string
        // (length 0) shows its own toast.
        if (!StringVerifyUtil.isPersonName(this, txtName.getText().toString())) {
          return;
        }
        if (0 == txtSex.getText().toString().length()) {
          DialogUtil.ToastMsg(this, "请选择性别");
          return;
        }
        if (!StringVerifyUtil.isPhoneNumber(this, txtMobile.getText().toString())) {
          return;
        }

        break;
      case R.id.txtClassName:
        Intent intent = new Intent(this, ManageClassSelectorActivity.class);
        intent.putExtra("model", new ArrayList<>());
        // The selector gets an empty list as its "model" extra and the TEACHER_ARRANGE op type.
        intent.putExtra("opType", ManageClassSelectorActivity.OpType.TEACHER_ARRANGE);
        startActivityForResult(intent, ACTION_TEACHER_ARRANGE_CLASS);
        break;
      case R.id.txtSex:
        final String[] arrSexName = new String[]{"男", "女"};
        new AlertDialog.Builder(this).setItems(arrSexName, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // which is the tapped index, so 0 writes 男 and 1 writes 女 into the field; the
            // right-button check then finds it non-empty.
            txtSex.setText(arrSexName[which]);
          }
        }).create().show();
        break;

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
