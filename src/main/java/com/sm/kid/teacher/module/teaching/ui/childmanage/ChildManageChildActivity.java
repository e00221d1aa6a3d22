/*
 * Edit screen for one child: it fills a name field, gender label and birth date from the
 * ChildPlatform passed in the "model" extra, and lets the teacher change them through a two-item
 * gender dialog and a date picker. Pressing the right button checks the name, writes the edited
 * values back into that same model and calls commit. commit copies the model into a ChildModifyRqt
 * and posts it on a background task. On success the server's returned child goes back to the
 * caller under "model" with RESULT_OK and the screen closes.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.BabyFollow;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRsp;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.Calendar;
import java.util.Date;

/**
 * 此activity作用: 编辑孩子
 */
public class ChildManageChildActivity extends BaseActivity {
    /**
     * Child being edited, read from the intent in initView. Save mutates this object in place
     * before it is copied into the request.
     */
    private ChildPlatform mModel;

    @Bind(R.id.txtName)
    EditText txtName;
    @Bind(R.id.txtSex)
    TextView txtSex;
    @Bind(R.id.txtBirth)
    TextView txtBirth;

    /**
     * The layout is inflated and the fields bound before super.onCreate. So if the base class's
     * onCreate reaches initView, which reads txtName, txtSex and txtBirth, they are already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_child_manage_child);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();
        // The extra must be a ChildPlatform; a missing extra leaves mModel null and the next lines
        // fail on it.
        this.mModel = (ChildPlatform) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);
        title.setText("修改幼儿资料");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");

        this.txtName.setText(this.mModel.getChildName());
        // A negative gender leaves the label empty; 0 shows "女", and any other value (1, or
        // anything positive) shows "男".
        if (this.mModel.getGender() >= 0) {
            this.txtSex.setText(this.mModel.getGender() == 0 ? "女" : "男");
        }
        // Only a positive millisecond birthday is shown, formatted by dealTime3. 0 or less leaves
        // the field blank.
        if (this.mModel.getBirthday() > 0) {
            this.txtBirth.setText(TimeUtil.dealTime3(new Date(this.mModel.getBirthday())));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // The trimmed name must pass isPersonName, which is given this activity as
                // context; otherwise nothing is saved and the screen stays open.
                if (StringVerifyUtil.isPersonName(this, this.txtName.getText().toString().trim())) {
                    this.mModel.setChildName(this.txtName.getText().toString().trim());
                    // Gender is 1 only when the label reads exactly "男". Any other text, including
                    // an empty label, is saved as 0.
                    this.mModel.setGender("男".equals(this.txtSex.getText().toString()) ? 1 : 0);

                    // With a blank date field the model keeps its old birthday. Otherwise the text
                    // is parsed back with getDate1, the counterpart of the picker's format.
                    if (this.txtBirth.getText().toString().length() > 0) {
                        this.mModel.setBirthday(TimeUtil.getDate1(this.txtBirth.getText().toString()).getTime());
                    }
                    commit();
                }
                break;
            case R.id.txtSex:
                final String[] arrSexName = {"男", "女"};
                new AlertDialog.Builder(this).setItems(arrSexName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChildManageChildActivity.this.txtSex.setText(arrSexName[which]);
                    }
                }).create().show();
                break;
            case R.id.txtBirth:
                // The picker opens on the date already in the field, or on today when the field is
                // empty.
                Date slDate = Calendar.getInstance().getTime();
                if (!"".equals(this.txtBirth.getText().toString())) {
                    slDate = TimeUtil.getDate1(this.txtBirth.getText().toString());
                }

                // Bounds run from 0 ms (the epoch) to the current time, so a future birth date
                // cannot be picked. The picker writes its choice into txtBirth.
                PopupCalendarUtil.showDatePickerDialog(this, this.txtBirth, slDate, 0l, Calendar.getInstance().getTime().getTime(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the save request from mModel, which onClick has already updated, then sends it off
     * the UI thread. The platform id comes from the logged-in user; the class, child id and four
     * card numbers are sent as the model holds them.
     */
    private void commit() {
        final ChildModifyRqt rqt = new ChildModifyRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(this.mModel.getClassId());
        rqt.setChildIdPlatform(this.mModel.getChildIdPlatform());
        rqt.setChildNamePlatform(this.mModel.getChildName());
        rqt.setGender(this.mModel.getGender());
        rqt.setBirthday(this.mModel.getBirthday());
        rqt.setCardNo1(this.mModel.getCardNo1());
        rqt.setCardNo2(this.mModel.getCardNo2());
        rqt.setCardNo3(this.mModel.getCardNo3());
        rqt.setCardNo4(this.mModel.getCardNo4());

        // Only the first two entries of the app-user list are sent, as relative 1 and relative 2;
        // with an empty list neither pair is set, and entries past the second are ignored.
        if (this.mModel.getAppUserList().size() > 0) {
            rqt.setRelationsName1(((BabyFollow) this.mModel.getAppUserList().get(0)).getRelationsName());
            rqt.setMobile1(((BabyFollow) this.mModel.getAppUserList().get(0)).getMobile());
        }
        if (this.mModel.getAppUserList().size() > 1) {
            rqt.setRelationsName2(((BabyFollow) this.mModel.getAppUserList().get(1)).getRelationsName());
            rqt.setMobile2(((BabyFollow) this.mModel.getAppUserList().get(1)).getMobile());
        }

        new AsyncTaskWithProgressT<ChildModifyRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ChildModifyRsp doInBackground(Void... params) {
                // This is the same save endpoint the create screen uses, with the response parsed
                // into ChildModifyRsp.
                return HttpCommand.genericMethod(ChildManageChildActivity.this, rqt, "https://appservice.school.example/kid4/school/class/saveChildPlatform", ChildModifyRsp.class);
            }

            @Override
            protected void onPostExecute(ChildModifyRsp result) {
                super.onPostExecute(result);

                // If the activity is already closing, or the call gave no response, nothing more
                // happens. A null result leaves the screen open so the teacher can retry.
                if (ChildManageChildActivity.this.isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Only a successful response closes the screen; a failed one leaves the form as it
                // was.
                if (result.isSuc()) {
                    Intent intent = new Intent();
                    intent.putExtra("model", result.getData());
                    ChildManageChildActivity.this.setResult(Activity.RESULT_OK, intent);
                    ChildManageChildActivity.this.finish();
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}
