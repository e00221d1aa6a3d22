/*
 * Edits up to two registered relatives of a child, each a relation name plus a mobile, and saves
 * them to the server. The child arrives as a serialized "model" extra, and initView fills the form
 * from the first two entries of its user list. Tapping a relation field opens a pick list, and the
 * save button validates the form, rebuilds the child's user list from it and calls commit. commit
 * copies the child's other fields and the relatives into a request and posts it on a background
 * task. On success it hands the server's data back as "model" with RESULT_OK and finishes.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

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
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.BabyFollow;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildModifyRsp;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;

import java.util.ArrayList;
import java.util.List;

public class ChildManageRelativesActivity extends BaseActivity {

    @Bind(R.id.txtRelative1)
    TextView txtRelative1;

    @Bind(R.id.txtRelativeMobile1)
    EditText txtRelativeMobile1;

    @Bind(R.id.txtRelative2)
    TextView txtRelative2;

    @Bind(R.id.txtRelativeMobile2)
    EditText txtRelativeMobile2;

    private ChildPlatform mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding come before super.onCreate, so the four bound fields are already
        // set when the base setup runs.
        setContentView(R.layout.activity_child_manage_relatives);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Touches on the wrapper go to the inherited mDismissKeyBoard listener.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();
        // mModel is null when no "model" extra was passed, and both fills below check for that.
        mModel = (ChildPlatform) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("修改登记家长");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        // Only the first two entries are shown. With one entry, only the first pair is filled and
        // the second stays empty.
        if (mModel != null && mModel.getAppUserList().size() > 0) {
            BabyFollow model = mModel.getAppUserList().get(0);
            txtRelative1.setText(model.getRelationsName());
            txtRelativeMobile1.setText(model.getMobile());
        }
        if (mModel != null && mModel.getAppUserList().size() > 1) {
            BabyFollow model = mModel.getAppUserList().get(1);
            txtRelative2.setText(model.getRelationsName());
            txtRelativeMobile2.setText(model.getMobile());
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
                String strRelativeMobile1 = txtRelativeMobile1.getText().toString().trim();
                String strRelativeMobile2 = txtRelativeMobile2.getText().toString().trim();
                String strRelative1 = txtRelative1.getText().toString().trim();
                String strRelative2 = txtRelative2.getText().toString().trim();
                // Checks run in this order: relative 1 needs a name and a valid mobile. If a
                // second mobile is entered, it must be valid and have a name. The two mobiles must
                // differ. The same name twice is refused only when it is in UserSingleton's
                // only-relatives list. Example: name1 = name2 = "A" with "A" in that list shows
                // "不能选择两个A"; if "A" is not in the list, the save goes ahead.
                if (TextUtils.isEmpty(strRelative1) || TextUtils.isEmpty(strRelativeMobile1)) {
                    DialogUtil.ToastMsg(this, "请填写完第一个家长的信息");
                } else if (!StringVerifyUtil.isPhoneNumber(null, strRelativeMobile1)) {
                    DialogUtil.ToastMsg(this, "您填写的'亲属1'手机号码不正确");
                } else if (!TextUtils.isEmpty(strRelativeMobile2)){
                    if (!StringVerifyUtil.isPhoneNumber(null, strRelativeMobile2)) {
                        DialogUtil.ToastMsg(this, "您填写的'亲属2'手机号码不正确");
                    } else if (TextUtils.isEmpty(strRelative2)) {
                        DialogUtil.ToastMsg(this, "请填写完第二个家长的信息");
                    } else  {
                        if (strRelativeMobile1.equals(strRelativeMobile2)) {
                            DialogUtil.ToastMsg(this, "不能两个亲属的手机号码相同");
                        } else {
                            if (strRelative1.equals(strRelative2)
                                    && UserSingleton.getOnlyRelatives().contains(strRelative1)) {
                                DialogUtil.ToastMsg(this, "不能选择两个" + strRelative1);
                            } else {
                                // The list is replaced, not appended to, so old entries are
                                // dropped. An entry is added only for a non-empty mobile, which
                                // keeps relative 1 at index 0 for commit.
                                mModel.setAppUserList(new ArrayList<BabyFollow>());
                                if (!TextUtils.isEmpty(strRelativeMobile1)) {
                                    BabyFollow model = new BabyFollow();
                                    model.setRelationsName(strRelative1);
                                    model.setMobile(strRelativeMobile1);
                                    mModel.getAppUserList().add(model);
                                }
                                if (!TextUtils.isEmpty(strRelativeMobile2)) {
                                    BabyFollow model = new BabyFollow();
                                    model.setRelationsName(strRelative2);
                                    model.setMobile(strRelativeMobile2);
                                    mModel.getAppUserList().add(model);
                                }
                                commit();
                            }
                        }
                    }
                } else  {
                    // Second mobile left blank: the relative 2 name is not required, but the
                    // duplicate-name rule still applies, and the rebuilt list gets a single entry.
                    if (strRelativeMobile1.equals(strRelativeMobile2)) {
                        DialogUtil.ToastMsg(this, "不能两个亲属的手机号码相同");
                    } else {
                        if (strRelative1.equals(strRelative2)
                                && UserSingleton.getOnlyRelatives().contains(strRelative1)) {
                            DialogUtil.ToastMsg(this, "不能选择两个" + strRelative1);
                        } else {
                            mModel.setAppUserList(new ArrayList<BabyFollow>());
                            if (!TextUtils.isEmpty(strRelativeMobile1)) {
                                BabyFollow model = new BabyFollow();
                                model.setRelationsName(strRelative1);
                                model.setMobile(strRelativeMobile1);
                                mModel.getAppUserList().add(model);
                            }
                            if (!TextUtils.isEmpty(strRelativeMobile2)) {
                                BabyFollow model = new BabyFollow();
                                model.setRelationsName(strRelative2);
                                model.setMobile(strRelativeMobile2);
                                mModel.getAppUserList().add(model);
                            }
                            commit();
                        }
                    }
                }
                break;
            case R.id.txtRelative1: {
                // The names are read from UserSingleton each time the field is tapped. Picking
                // item "which" writes that name into the field, so the relation is chosen from the
                // list rather than typed.
                List<String> listData = UserSingleton.getRelativesName();
                final String[] arrRelativeName = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrRelativeName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        txtRelative1.setText(arrRelativeName[which]);
                    }
                }).create().show();
            }
                break;
            case R.id.txtRelative2: {
                // Same pick list as for relative 1, but it writes into the second name field.
                List<String> listData = UserSingleton.getRelativesName();
                final String[] arrRelativeName = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrRelativeName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        txtRelative2.setText(arrRelativeName[which]);
                    }
                }).create().show();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a save request from all of mModel's child fields, taking list index 0 as relative 1
     * and index 1 as relative 2. A missing entry leaves that pair unset in the request. It must
     * run after the save branch has rebuilt the user list.
     */
    private void commit() {
        final ChildModifyRqt rqt = new ChildModifyRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(mModel.getClassId());
        rqt.setChildIdPlatform(mModel.getChildIdPlatform());
        rqt.setChildNamePlatform(mModel.getChildName());
        rqt.setGender(mModel.getGender());
        rqt.setBirthday(mModel.getBirthday());
        rqt.setCardNo1(mModel.getCardNo1());
        rqt.setCardNo2(mModel.getCardNo2());
        rqt.setCardNo3(mModel.getCardNo3());
        rqt.setCardNo4(mModel.getCardNo4());
        if (mModel.getAppUserList().size() > 0) {
            rqt.setRelationsName1(mModel.getAppUserList().get(0).getRelationsName());
            rqt.setMobile1(mModel.getAppUserList().get(0).getMobile());
        }
        if (mModel.getAppUserList().size() > 1) {
            rqt.setRelationsName2(mModel.getAppUserList().get(1).getRelationsName());
            rqt.setMobile2(mModel.getAppUserList().get(1).getMobile());
        }
        AsyncTaskWithProgressT<ChildModifyRsp> task = new AsyncTaskWithProgressT<ChildModifyRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Sets the text of the task's progress message before the request starts.
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ChildModifyRsp doInBackground(Void... params) {
                // Runs off the UI thread and posts the request to the save endpoint. A null result
                // is handled in onPostExecute.
                return HttpCommand.genericMethod(ChildManageRelativesActivity.this,
                        rqt, "https://appservice.school-platform.example/kid4/school/class/saveChildPlatform",
                        ChildModifyRsp.class);
            }

            @Override
            protected void onPostExecute(ChildModifyRsp result) {
                super.onPostExecute(result);
                // Nothing further happens if the activity is already finishing, the result is null
                // or isSuc is false. In that case the user stays on this screen, and mModel keeps
                // the rebuilt list.
                if (!isFinishing()) {
                    if (result != null) {
                        if (result.isSuc()) {
                            Intent intent = new Intent();
                            // The server's returned child data goes back to the caller under the
                            // same "model" key this screen was opened with.
                            intent.putExtra("model", result.getData());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        };
        // The task is tied to this activity and marked not cancelable before it is started.
        task.setContext(this).setCancelable(false).executeImmediately();
    }
}
