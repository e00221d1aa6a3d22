/*
 * Edits up to four pickup card numbers for one child and saves the whole child record to the
 * server. initView copies the card numbers from the ChildPlatform passed as "model" into four text
 * fields. The save button validates each non-empty number, rejects repeats, writes the trimmed
 * values back into that model and calls commit. commit sends the model's fields, the new numbers
 * and up to two guardians; on success it returns the server's child data to the caller with
 * RESULT_OK and finishes.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import java.util.HashMap;
import java.util.Iterator;

/**
 * 修改接送卡号界面
 */

public class ChildManageCardActivity extends BaseActivity {

    @Bind(R.id.txtCard1) EditText txtCard1;
    @Bind(R.id.txtCard2) EditText txtCard2;
    @Bind(R.id.txtCard3) EditText txtCard3;
    @Bind(R.id.txtCard4) EditText txtCard4;

    /**
     * Passed in by the caller. Its card fields are overwritten on save before the request is sent,
     * so a failed save still leaves the edited numbers in this copy.
     */
    private ChildPlatform mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The card fields must be bound before initView runs, because initView fills them.
        setContentView(R.layout.activity_child_manage_card);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Touches on the outer wrapper go to mDismissKeyBoard from the base class.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();

        mModel = (ChildPlatform) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);
        title.setText("修改接送卡号");

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");

        // Empty numbers are skipped, so those fields keep what the layout shows for them.
        if (!TextUtils.isEmpty(mModel.getCardNo1())) txtCard1.setText(mModel.getCardNo1());
        if (!TextUtils.isEmpty(mModel.getCardNo2())) txtCard2.setText(mModel.getCardNo2());
        if (!TextUtils.isEmpty(mModel.getCardNo3())) txtCard3.setText(mModel.getCardNo3());
        if (!TextUtils.isEmpty(mModel.getCardNo4())) txtCard4.setText(mModel.getCardNo4());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // Blank fields are allowed and stay blank. Only non-empty values go through
                // StringVerifyUtil.isFetchCardNumber, and the first one that fails stops the save
                // without sending a request.
                String strCard1 = txtCard1.getText().toString().trim();
                String strCard2 = txtCard2.getText().toString().trim();
                String strCard3 = txtCard3.getText().toString().trim();
                String strCard4 = txtCard4.getText().toString().trim();

                if (strCard1.length() > 0) {
                    if (!StringVerifyUtil.isFetchCardNumber(this, strCard1)) return;
                }
                if (strCard2.length() > 0) {
                    if (!StringVerifyUtil.isFetchCardNumber(this, strCard2)) return;
                }
                if (strCard3.length() > 0) {
                    if (!StringVerifyUtil.isFetchCardNumber(this, strCard3)) return;
                }
                if (strCard4.length() > 0) {
                    if (!StringVerifyUtil.isFetchCardNumber(this, strCard4)) return;
                }

                // counts repeats per card number; a non-empty number entered more than once is rejected
                HashMap<String, Integer> mapCardNumber = new HashMap<>();
                // The first occurrence of a number is stored as 0 and each repeat adds 1. Example:
                // "A", "B", "A", "" gives A=1, B=0 and ""=0, so A triggers the rejection. Several
                // empty fields also count up under "", but the isEmpty test skips them.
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

                // Any key with a count above zero stops the save with a toast, so the map's
                // iteration order does not affect the outcome.
                Iterator<String> iterator = mapCardNumber.keySet().iterator();
                while (iterator.hasNext()) {
                    String cardNumber = iterator.next();
                    if (!TextUtils.isEmpty(cardNumber) && mapCardNumber.get(cardNumber) > 0) {
                        DialogUtil.ToastMsg(this, "请填写正确的接送卡号");
                        return;
                    }
                }

                // The fields are read and trimmed again here; they hold the same values that
                // passed the checks above.
                mModel.setCardNo1(txtCard1.getText().toString().trim());
                mModel.setCardNo2(txtCard2.getText().toString().trim());
                mModel.setCardNo3(txtCard3.getText().toString().trim());
                mModel.setCardNo4(txtCard4.getText().toString().trim());

                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the full child record, not just the cards, so name, gender, birthday and class go out
     * unchanged from mModel.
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
        // Only the first two entries of getAppUserList become guardian 1 and guardian 2. Further
        // entries are not sent, and an empty list sends no guardian. Each entry is cast to
        // BabyFollow.
        if (mModel.getAppUserList().size() > 0) {
            rqt.setRelationsName1(((BabyFollow) mModel.getAppUserList().get(0)).getRelationsName());
            rqt.setMobile1(((BabyFollow) mModel.getAppUserList().get(0)).getMobile());
        }
        if (mModel.getAppUserList().size() > 1) {
            rqt.setRelationsName2(((BabyFollow) mModel.getAppUserList().get(1)).getRelationsName());
            rqt.setMobile2(((BabyFollow) mModel.getAppUserList().get(1)).getMobile());
        }
        new AsyncTaskWithProgressT<ChildModifyRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows a saving message while the request runs.
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ChildModifyRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageCardActivity.this, rqt, "https://appservice.example/kid4/school/class/saveChildPlatform", ChildModifyRsp.class);
            }

            @Override
            protected void onPostExecute(ChildModifyRsp result) {
                super.onPostExecute(result);
                // A finishing activity ignores the result. On failure no result is set, so the
                // screen stays open for another try.
                if (!isFinishing()) {
                    if (null != result && result.isSuc()) {
                        Intent intent = new Intent();
                        // The caller receives the server's returned child data, not mModel.
                        intent.putExtra("model", result.getData());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}
