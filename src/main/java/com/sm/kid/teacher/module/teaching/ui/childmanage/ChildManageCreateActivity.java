/*
 * Form for adding a new child to a class. The class comes in as a PlatformClass under the "model"
 * extra. Gender, relative names and birth date are picked from dialogs; name, mobiles and card
 * numbers are typed. The confirm button runs a chain of checks that stops at the first failure
 * with a toast. When all pass, commit builds a ChildModifyRqt from the field text and posts it on
 * a background task. A successful response is returned to the caller under "model" with RESULT_OK,
 * and the screen finishes.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 此activity作用: 创建幼儿
 */
public class ChildManageCreateActivity extends BaseActivity {
    /**
     * Only its class id is used, to place the new child in that class.
     */
    private PlatformClass mModel;

    @Bind(R.id.txtName)
    EditText txtName;
    @Bind(R.id.txtSex)
    TextView txtSex;
    @Bind(R.id.txtBirth)
    TextView txtBirth;
    @Bind(R.id.txtRelative1)
    TextView txtRelative1;
    @Bind(R.id.txtRelativeMobile1)
    EditText txtRelativeMobile1;
    @Bind(R.id.txtRelative2)
    TextView txtRelative2;
    @Bind(R.id.txtRelativeMobile2)
    EditText txtRelativeMobile2;
    @Bind(R.id.txtCard1)
    EditText txtCard1;
    @Bind(R.id.txtCard2)
    EditText txtCard2;
    @Bind(R.id.txtCard3)
    EditText txtCard3;
    @Bind(R.id.txtCard4)
    EditText txtCard4;

    /**
     * Views are inflated and bound before super.onCreate. So if the base class's onCreate reaches
     * initView, the bound fields already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_child_manage_create);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();
        // The extra must hold a PlatformClass; without it commit fails reading the class id.
        this.mModel = (PlatformClass) getIntent().getSerializableExtra("model");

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

                // The name check comes first. If it fails, none of the other checks run and
                // isPersonName handles its own feedback with this activity as context.
                if (StringVerifyUtil.isPersonName(this, this.txtName.getText().toString().trim())) {

                    String strRelativeMobile1 = txtRelativeMobile1.getText().toString().trim();
                    String strRelativeMobile2 = txtRelativeMobile2.getText().toString().trim();
                    String strRelative1 = txtRelative1.getText().toString().trim();
                    String strRelative2 = txtRelative2.getText().toString().trim();

                    // Relative 1 is mandatory: both the chosen relation and its mobile must be
                    // non-blank after trimming.
                    if (TextUtils.isEmpty(strRelative1) || TextUtils.isEmpty(strRelativeMobile1)) {
                        DialogUtil.ToastMsg(ChildManageCreateActivity.this, "请填写完第一个家长的信息");
                        return;
                    }

                    // isPhoneNumber is given a null context here, so the toast below is the only
                    // message shown.
                    if (!StringVerifyUtil.isPhoneNumber(null, strRelativeMobile1)) {
                        DialogUtil.ToastMsg(ChildManageCreateActivity.this, "您填写的'亲属1'手机号码不正确");
                        return;
                    }

                    // Relative 2 is optional, but once a mobile is typed it must be valid and must
                    // have a relation picked. A relation with no mobile passes.
                    if (!TextUtils.isEmpty(strRelativeMobile2)) {
                        if (!StringVerifyUtil.isPhoneNumber(null, strRelativeMobile2)) {
                            DialogUtil.ToastMsg(ChildManageCreateActivity.this, "您填写的'亲属2'手机号码不正确");
                            return;
                        }
                        if (TextUtils.isEmpty(strRelative2)) {
                            DialogUtil.ToastMsg(ChildManageCreateActivity.this, "请填写完第二个家长的信息");
                            return;
                        }
                    }

                    // Mobile 1 is known to be non-empty here, so this only matches when both
                    // mobiles are the same number.
                    if (strRelativeMobile1.equals(strRelativeMobile2)) {
                        DialogUtil.ToastMsg(this, "请勿填写相同的卡号");
                        return;
                    }

                    // The same relation twice is allowed unless it appears in getOnlyRelatives.
                    // For example, two relatives with the same name from that list are refused.
                    if (strRelative1.equals(strRelative2)) {
                        if (UserSingleton.getOnlyRelatives().contains(strRelative1)) {
                            DialogUtil.ToastMsg(this, "不能选择两个" + strRelative1);
                            return;
                        }
                    }

                    String strCard1 = this.txtCard1.getText().toString().trim();
                    String strCard2 = this.txtCard2.getText().toString().trim();
                    String strCard3 = this.txtCard3.getText().toString().trim();
                    String strCard4 = this.txtCard4.getText().toString().trim();

                    // Blank cards are optional; each non-blank one must pass isFetchCardNumber,
                    // which gets the activity as context and so reports its own error, hence the
                    // bare return.
                    if ((strCard1.length() > 0 && !StringVerifyUtil.isFetchCardNumber(this, strCard1))
                            || (strCard2.length() > 0 && !StringVerifyUtil.isFetchCardNumber(this, strCard2))
                            || (strCard3.length() > 0 && !StringVerifyUtil.isFetchCardNumber(this, strCard3))
                            || (strCard4.length() > 0 && !StringVerifyUtil.isFetchCardNumber(this, strCard4))) {
                        return;
                    }

                    // Counts repeats: a card's first sighting stores 0 and each later sighting
                    // adds 1, so any value above 0 marks a duplicate. For example, cards "A", "A",
                    // "", "" give A→1 and ""→1.
                    HashMap<String, Integer> mapCardNumber = new HashMap<String, Integer>();
                    if (mapCardNumber.containsKey(strCard1)) {
                        mapCardNumber.put(strCard1, mapCardNumber.get(strCard1) + 1);
                    } else {
                        mapCardNumber.put(strCard1, 0);
                    }
                    if (mapCardNumber.containsKey(strCard2)) {
                        mapCardNumber.put(strCard2, mapCardNumber.get(strCard2) + 1);
                    } else {
                        mapCardNumber.put(strCard2, 0);
                    }
                    if (mapCardNumber.containsKey(strCard3)) {
                        mapCardNumber.put(strCard3, mapCardNumber.get(strCard3) + 1);
                    } else {
                        mapCardNumber.put(strCard3, 0);
                    }
                    if (mapCardNumber.containsKey(strCard4)) {
                        mapCardNumber.put(strCard4, mapCardNumber.get(strCard4) + 1);
                    } else {
                        mapCardNumber.put(strCard4, 0);
                    }
                    // Blank card fields share the "" key, so that key is skipped. Otherwise
                    // leaving two or more cards empty would read as a duplicate.
                    for (String key : mapCardNumber.keySet()) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // Any non-blank card with a count above 0 occurred at least twice; it
                        // blocks saving with a toast.
                        if (mapCardNumber.get(key) > 0) {
                            DialogUtil.ToastMsg(this, "请勿填写相同的卡号");
                            return;
                        }
                    }

                    commit();
                }

                break;
            case R.id.txtSex:
                // Picking an item writes its label straight into txtSex; commit later maps "女" to
                // 0 and the other label to 1.
                final String[] arrSexName = {"男", "女"};
                new AlertDialog.Builder(this).setItems(arrSexName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChildManageCreateActivity.this.txtSex.setText(arrSexName[which]);
                    }
                }).create().show();
                break;
            case R.id.txtBirth:
                // The picker starts from the date already in the field, or today when it is empty.
                Date slDate = Calendar.getInstance().getTime();
                if (!"".equals(this.txtBirth.getText().toString())) {
                    slDate = TimeUtil.getDate1(this.txtBirth.getText().toString());
                }

                // Selectable dates run from 0 ms (the epoch) to now, so a birth date cannot lie in
                // the future. The picker writes the choice into txtBirth.
                PopupCalendarUtil.showDatePickerDialog(this, this.txtBirth, slDate, 0l, Calendar.getInstance().getTime().getTime(), null);
                break;
            case R.id.txtRelative1: {
                // Both relative pickers offer the same list from UserSingleton; the chosen label
                // goes into the matching TextView and is checked on confirm.
                final List<String> listData = UserSingleton.getRelativesName();
                final String[] arrRelativeName = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrRelativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtRelative1.setText(arrRelativeName[which]);

                    }
                }).create().show();
            }
            break;
            case R.id.txtRelative2: {
                final List<String> listData = UserSingleton.getRelativesName();
                final String[] arrRelativeName = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrRelativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtRelative2.setText(arrRelativeName[which]);

                    }
                }).create().show();
            }
            break;
            default:
                break;
        }
    }

    private void commit() {

        // Gender is -1 when no label was chosen, 0 for "女", and 1 for any other non-empty label.
        String strSex = this.txtSex.getText().toString().trim();
        int gender = -1;
        if (!TextUtils.isEmpty(strSex)) {
            gender = ("女".equals(strSex) ? 0 : 1);
        }

        String strBirth = this.txtBirth.getText().toString().trim();
        // A blank birth date is sent as 0; otherwise the field text is parsed back with getDate1
        // into epoch milliseconds.
        long birthday = 0;
        if (!TextUtils.isEmpty(strBirth)) {
            birthday = TimeUtil.getDate1(strBirth).getTime();
        }

        final ChildModifyRqt rqt = new ChildModifyRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(this.mModel.getClassId());
        // A new child is sent with id 0L, whereas the edit screen sends the existing model's id to
        // the same endpoint.
        rqt.setChildIdPlatform(0L);
        rqt.setChildNamePlatform(this.txtName.getText().toString().trim());
        rqt.setGender(gender);
        rqt.setBirthday(birthday);
        // Relative 2 and the card fields are sent as trimmed text even when blank, so empty
        // optional fields go out as empty strings.
        rqt.setMobile1(this.txtRelativeMobile1.getText().toString().trim());
        rqt.setRelationsName1(this.txtRelative1.getText().toString().trim());
        rqt.setMobile2(this.txtRelativeMobile2.getText().toString().trim());
        rqt.setRelationsName2(this.txtRelative2.getText().toString().trim());
        rqt.setCardNo1(this.txtCard1.getText().toString().trim());
        rqt.setCardNo2(this.txtCard2.getText().toString().trim());
        rqt.setCardNo3(this.txtCard3.getText().toString().trim());
        rqt.setCardNo4(this.txtCard4.getText().toString().trim());


        new AsyncTaskWithProgressT<ChildModifyRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ChildModifyRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageCreateActivity.this, rqt, "https://appservice.school.example/kid4/school/class/saveChildPlatform", ChildModifyRsp.class);
            }

            @Override
            protected void onPostExecute(ChildModifyRsp result) {
                super.onPostExecute(result);

                // A closing activity or a null response ends the callback without changes. After a
                // null or failed response the form stays filled, so the teacher can press confirm
                // again.
                if (ChildManageCreateActivity.this.isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Only a successful response hands the returned child back under "model" and
                // closes the screen.
                if (result.isSuc()) {
                    Intent intent = new Intent();
                    intent.putExtra("model", result.getData());
                    ChildManageCreateActivity.this.setResult(Activity.RESULT_OK, intent);
                    ChildManageCreateActivity.this.finish();
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}
