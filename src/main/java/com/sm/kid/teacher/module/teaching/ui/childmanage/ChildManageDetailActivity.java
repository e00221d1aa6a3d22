/*
 * Shows one child's registration details (portrait, name, gender, birthday, up to two relatives
 * and four pickup card numbers) and runs the status actions a teacher can take on that child.
 * initView reads the ChildPlatform model and a QueryMode from the launching intent; data2UI then
 * draws the model, and draws it again whenever an edit screen returns an updated model.
 * Graduation, removal from a class and restoring a child each confirm first and post a
 * ChildAlterStatus request with a different status. On success each one returns the model with a
 * new QueryMode to the caller, posts a ChildManageChildAdjust count change on EventBus and closes.
 * Relatives who have never logged in can be sent an SMS invitation through sendMsg.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.BabyFollow;
import com.sm.kid.teacher.module.teaching.entity.ChildAlterStatus;
import com.sm.kid.teacher.module.teaching.entity.ChildManageChildAdjust;
import com.sm.kid.teacher.module.teaching.entity.ChildManageSendMsgRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.ui.ManageClassSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ChildManageDetailActivity extends BaseActivity {
    /**
     * All three edit actions use request code 241, so onActivityResult handles their results in
     * one branch: it reloads the model and redraws.
     */
    private final static int ACTION_M_CHILD = 241;      // 编辑宝宝信息
    private final static int ACTION_M_RELATIVES = 241;  // 编辑亲属信息
    private final static int ACTION_M_CARD = 241;       // 编辑接送卡信息
    /**
     * Arranging a class needs its own code, because its result closes this screen instead of
     * redrawing it.
     */
    private final static int ACTION_CHILD_ARRANGE_CLASS = 242; // 宝宝分班

    @Bind(R.id.txtCommit)
    TextView txtCommit;

    @Bind(R.id.imgHeader)
    RoundImageView imgHeader;
    @Bind(R.id.txtChildName)
    TextView txtChildName;
    @Bind(R.id.txtSex)
    TextView txtSex;
    @Bind(R.id.txtBirth)
    TextView txtBirth;

    @Bind(R.id.imgHeaderRelative1)
    RoundImageView imgHeaderRelative1;
    @Bind(R.id.txtRelativeName1)
    TextView txtRelativeName1;
    @Bind(R.id.txtRelativeUnInstall1)
    TextView txtRelativeUnInstall1;
    @Bind(R.id.txtRelativePhone1)
    TextView txtRelativePhone1;
    @Bind(R.id.txtRelativeUnLogin1)
    TextView txtRelativeUnLogin1;
    @Bind(R.id.lyRelative1)
    LinearLayout lyRelative1;

    @Bind(R.id.imgHeaderRelative2)
    RoundImageView imgHeaderRelative2;
    @Bind(R.id.txtRelativeName2)
    TextView txtRelativeName2;
    @Bind(R.id.txtRelativeUnInstall2)
    TextView txtRelativeUnInstall2;
    @Bind(R.id.txtRelativePhone2)
    TextView txtRelativePhone2;
    @Bind(R.id.txtRelativeUnLogin2)
    TextView txtRelativeUnLogin2;
    @Bind(R.id.lyRelative2)
    LinearLayout lyRelative2;

    @Bind(R.id.txtCard1)
    TextView txtCard1;
    @Bind(R.id.lyCard1)
    LinearLayout lyCard1;
    @Bind(R.id.txtCard2)
    TextView txtCard2;
    @Bind(R.id.lyCard2)
    LinearLayout lyCard2;
    @Bind(R.id.txtCard3)
    TextView txtCard3;
    @Bind(R.id.lyCard3)
    LinearLayout lyCard3;
    @Bind(R.id.txtCard4)
    TextView txtCard4;
    @Bind(R.id.lyCard4)
    LinearLayout lyCard4;

    /**
     * mModel is the child being shown. initView sets it from the intent, and onActivityResult
     * replaces it after an edit. Every status request and every result intent reads it.
     */
    private ChildPlatform mModel;
    /**
     * mQueryMode decides which buttons appear and what action sheet item 4 does.
     */
    private QueryMode mQueryMode;

    /**
     * Callers pass these values in the "mode" extra, and this screen hands them back as a result.
     * OutSchool marks a child no longer in a class; it is sent after graduation and after removal
     * from a class. OnSchool_WITHOUT_CLASS is sent after a restore. OnSchool_WITH_CLASS is sent
     * after arranging a class. OnValueChange is sent on a plain back press.
     */
    public static enum QueryMode implements Serializable {
        OnSchool_WITH_CLASS,
        OutSchool,
        OnSchool_WITHOUT_CLASS,
        OnValueChange
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are bound before super.onCreate, so any base-class
        // setup that runs inside that call already finds the bound views.
        setContentView(R.layout.activity_child_manage_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // data2UI dereferences mModel, so it must run after initView has read the model from the
        // intent.
        data2UI();
    }

    @Override
    public void initView() {
        super.initView();
        // The launching intent must carry a ChildPlatform under "model". If it is missing, mModel
        // is null and the title line below throws.
        mModel = (ChildPlatform) getIntent().getSerializableExtra("model");
        // A missing "mode" extra leaves mQueryMode null. Null is not OutSchool, so the edit button
        // is shown, and item 4 of the sheet offers arranging a class.
        mQueryMode = (QueryMode) getIntent().getSerializableExtra("mode");
        back.setVisibility(View.VISIBLE);
        title.setText(String.format("%s的登记信息", mModel.getChildName()));

        // For any mode except OutSchool, the edit button is shown and the restore button is
        // hidden. As a result, the txtCommit case in onClick can only be reached in OutSchool
        // mode.
        if (mQueryMode != QueryMode.OutSchool) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("修改");
            txtCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow goes through onBackPressed, so it returns the same OnValueChange
            // result as the system back key.
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_btn:
                String[] arrTips;
                // Only the first four sheet items are the same in every mode. For a child already
                // in a class, item 4 removes the child from that class; in every other mode it
                // opens class arrangement.
                if (mQueryMode == QueryMode.OnSchool_WITH_CLASS) {
                    arrTips = new String[]{"修改幼儿信息", "修改登记家长（APP账号）", "修改接送卡号", "毕业", "移出本班"};
                }
                else {
                    arrTips = new String[]{"修改幼儿信息", "修改登记家长（APP账号）", "修改接送卡号", "毕业", "分班"};
                }

                ActionSheetUtil.showFromBottom(ChildManageDetailActivity.this,
                        arrTips,
                        new ActionSheet.ItemClikListener() {
                            @Override
                            public void onItemClick(ActionSheet actionSheet, int index) {
                                // index is the position in arrTips, so the cases must keep the
                                // same order as the labels built above.
                                switch (index) {
                                    case 0: {// 修改宝宝信息
                                        Intent intent = new Intent(ChildManageDetailActivity.this, ChildManageChildActivity.class);
                                        intent.putExtra("model", mModel);
                                        // The edit screen gets the current model. When it returns
                                        // RESULT_OK it must send the updated model back under
                                        // "model", which onActivityResult then reads.
                                        startActivityForResult(intent, ACTION_M_CHILD);
                                        break;
                                    }
                                    case 1: { // 修改亲属信息
                                        Intent intent = new Intent(ChildManageDetailActivity.this, ChildManageRelativesActivity.class);
                                        intent.putExtra("model", mModel);
                                        startActivityForResult(intent, ACTION_M_RELATIVES);
                                        break;
                                    }
                                    case 2: { // 修改接送卡
                                        Intent intent = new Intent(ChildManageDetailActivity.this, ChildManageCardActivity.class);
                                        intent.putExtra("model", mModel);
                                        startActivityForResult(intent, ACTION_M_CARD);
                                        break;
                                    }
                                    case 3: {// 毕业
                                        DialogUtil.showDialog_Confirm(ChildManageDetailActivity.this, "您确定进行毕业操作吗？",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The request names this platform, the child's
                                                        // current class and a single child id as the id
                                                        // list. Status 1 is the value this screen sends for
                                                        // graduation.
                                                        ChildAlterStatus rqt = new ChildAlterStatus();
                                                        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                                                        rqt.setStatus(1);
                                                        rqt.setClassId(mModel.getClassId());
                                                        rqt.setChildIdList(String.valueOf(mModel.getChildIdPlatform()));

                                                        new AsyncTaskWithProgressT<BaseResponse>() {
                                                            @Override
                                                            protected void onPreExecute() {
                                                                super.onPreExecute();
                                                                setMessageText("数据保存中，请等待...");
                                                            }

                                                            @Override
                                                            protected BaseResponse doInBackground(Void... params) {
                                                                // The network call runs off the main thread. The
                                                                // task cannot be cancelled, so the progress dialog
                                                                // stays up until the response arrives.
                                                                return HttpCommand.genericMethod(ChildManageDetailActivity.this,
                                                                        rqt,
                                                                        "https://appservice.kidcampus.example/kid4/school/class/alterChildStatus",
                                                                        BaseResponse.class);
                                                            }

                                                            @Override
                                                            protected void onPostExecute(BaseResponse result) {
                                                                super.onPostExecute(result);
                                                                // A null result or a closing activity ends the work
                                                                // here. A response with isSuc false also changes
                                                                // nothing, so the screen stays open and the teacher
                                                                // can try again.
                                                                if (isFinishing() || (result == null))
                                                                    return;

                                                                if (result.isSuc()) {
                                                                    DialogUtil.ToastMsg(ChildManageDetailActivity.this, "毕业成功");

                                                                    // The caller receives the same model with mode
                                                                    // OutSchool. This result is set before finish, so it
                                                                    // is the one delivered.
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("model", mModel);
                                                                    intent.putExtra("mode", QueryMode.OutSchool);
                                                                    setResult(RESULT_OK, intent);

                                                                    // The posted message moves a count of 1 from the
                                                                    // child's class name to the graduated group label,
                                                                    // so listeners can adjust both totals without
                                                                    // reloading.
                                                                    ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
                                                                    msgModel.setMsgId(3622);
                                                                    msgModel.setClassNameAdd("已毕业幼儿");
                                                                    msgModel.setCountAdd(1);
                                                                    msgModel.setClassNameReduce(mModel.getClassName());
                                                                    msgModel.setCountReduce(1);
                                                                    EventBus.getDefault().post(msgModel);

                                                                    finish();
                                                                }
                                                            }
                                                        }
                                                                .setContext(ChildManageDetailActivity.this)
                                                                .setCancelable(false)
                                                                .executeImmediately();
                                                    }
                                                }, null);
                                        break;
                                    }
                                    case 4: { // 分班 or 移出本班
                                        // Removing from the class sends status 2. The child moves
                                        // to the unassigned group; the result mode OutSchool tells
                                        // the class list to drop it.
                                        if (mQueryMode == QueryMode.OnSchool_WITH_CLASS) {
                                            DialogUtil.showDialog_Confirm(ChildManageDetailActivity.this, "确定将幼儿移出本班吗？",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ChildAlterStatus rqt = new ChildAlterStatus();
                                                            rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                                                            // Status 2 is the value for removing the child from
                                                            // a class; the request otherwise has the same shape
                                                            // as the graduation request.
                                                            rqt.setStatus(2);
                                                            rqt.setClassId(mModel.getClassId());
                                                            rqt.setChildIdList(String.valueOf(mModel.getChildIdPlatform()));

                                                            new AsyncTaskWithProgressT<BaseResponse>() {
                                                                @Override
                                                                protected void onPreExecute() {
                                                                    super.onPreExecute();
                                                                    setMessageText("数据保存中，请等待...");
                                                                }

                                                                @Override
                                                                protected BaseResponse doInBackground(Void... params) {
                                                                    return HttpCommand.genericMethod(ChildManageDetailActivity.this,
                                                                            rqt,
                                                                            "https://appservice.kidcampus.example/kid4/school/class/alterChildStatus",
                                                                            BaseResponse.class);
                                                                }

                                                                @Override
                                                                protected void onPostExecute(BaseResponse result) {
                                                                    super.onPostExecute(result);
                                                                    if (isFinishing() || (result == null))
                                                                        return;

                                                                    if (result.isSuc()) {
                                                                        DialogUtil.ToastMsg(ChildManageDetailActivity.this, "已完成");

                                                                        Intent intent = new Intent();
                                                                        intent.putExtra("model", mModel);
                                                                        intent.putExtra("mode", QueryMode.OutSchool);
                                                                        setResult(RESULT_OK, intent);

                                                                        // Unlike graduation, the count of 1 moves into the
                                                                        // unassigned group label rather than the graduated
                                                                        // one.
                                                                        ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
                                                                        msgModel.setMsgId(3622);
                                                                        msgModel.setClassNameAdd("未分班幼儿");
                                                                        msgModel.setCountAdd(1);
                                                                        msgModel.setClassNameReduce(mModel.getClassName());
                                                                        msgModel.setCountReduce(1);
                                                                        EventBus.getDefault().post(msgModel);

                                                                        finish();
                                                                    }
                                                                }
                                                            }
                                                                    .setContext(ChildManageDetailActivity.this)
                                                                    .setCancelable(false)
                                                                    .executeImmediately();
                                                        }
                                                    }, null);
                                        }
                                        else {
                                            // The class selector takes a list so it can serve
                                            // batch operations as well; here the list holds only
                                            // this child.
                                            ArrayList<ChildPlatform> data = new ArrayList<>();
                                            data.add(mModel);
                                            Intent intent = new Intent(ChildManageDetailActivity.this, ManageClassSelectorActivity.class);
                                            intent.putExtra("model", data);
                                            intent.putExtra("opType", ManageClassSelectorActivity.OpType.CHILD_ARRANGE);
                                            // The selector's result is handled in onActivityResult
                                            // under ACTION_CHILD_ARRANGE_CLASS, which then closes
                                            // this screen.
                                            startActivityForResult(intent, ACTION_CHILD_ARRANGE_CLASS);
                                        }
                                        break;
                                    }
                                }
                            }
                        }, "取消", null);
                break;
            case R.id.txtCommit: { // 恢复在园
                DialogUtil.showDialog_Confirm(ChildManageDetailActivity.this, "您确定需要对该宝宝恢复在园吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChildAlterStatus rqt = new ChildAlterStatus();
                                rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                                // Status 0 is the value for restoring a child. The request still
                                // sends the model's current class id.
                                rqt.setStatus(0);
                                rqt.setClassId(mModel.getClassId());
                                rqt.setChildIdList(String.valueOf(mModel.getChildIdPlatform()));

                                new AsyncTaskWithProgressT<BaseResponse>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        setMessageText("数据保存中，请等待...");
                                    }

                                    @Override
                                    protected BaseResponse doInBackground(Void... params) {
                                        return HttpCommand.genericMethod(ChildManageDetailActivity.this,
                                                rqt,
                                                "https://appservice.kidcampus.example/kid4/school/class/alterChildStatus",
                                                BaseResponse.class);
                                    }

                                    @Override
                                    protected void onPostExecute(BaseResponse result) {
                                        super.onPostExecute(result);
                                        if (isFinishing() || (result == null))
                                            return;

                                        if (result.isSuc()) {
                                            DialogUtil.ToastMsg(ChildManageDetailActivity.this, "已完成");

                                            Intent intent = new Intent();
                                            intent.putExtra("model", mModel);
                                            // After a restore the caller is told the child is on
                                            // site but in no class, which matches the count move
                                            // below from the graduated group to the unassigned
                                            // group.
                                            intent.putExtra("mode", QueryMode.OnSchool_WITHOUT_CLASS);
                                            setResult(RESULT_OK, intent);

                                            ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
                                            msgModel.setMsgId(3622);
                                            msgModel.setClassNameAdd("未分班幼儿");
                                            msgModel.setCountAdd(1);
                                            msgModel.setClassNameReduce("已毕业幼儿");
                                            msgModel.setCountReduce(1);
                                            EventBus.getDefault().post(msgModel);

                                            finish();
                                        }
                                    }
                                }
                                        .setContext(ChildManageDetailActivity.this)
                                        .setCancelable(false)
                                        .executeImmediately();
                            }
                        }, null);
                break;
            }
            case R.id.txtRelativeUnLogin1:// 未登录本APP
                DialogUtil.showDialog_Confirm(ChildManageDetailActivity.this, "确定发送短信给这个宝宝的亲属进行安装和登录APP ?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The phone number currently shown for relative 1 is sent as the
                                // app user name. The button itself is passed in so sendMsg can
                                // disable it on success.
                                sendMsg(txtRelativeUnLogin1, txtRelativePhone1.getText().toString());
                            }
                        }, null);
                break;
            case R.id.txtRelativeUnLogin2:// 未登录本APP
                DialogUtil.showDialog_Confirm(ChildManageDetailActivity.this, "确定发送短信给这个宝宝的亲属进行安装和登录APP ?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This case is the same as the one above, using relative 2's
                                // button and phone number.
                                sendMsg(txtRelativeUnLogin2, txtRelativePhone2.getText().toString());
                            }
                        }, null);
                break;
        }
    }

    /**
     * Fills every field from mModel. It can be called again after an edit, so each branch sets a
     * value or visibility in both directions rather than relying on the layout defaults.
     */
    private void data2UI() {
        ImageLoader.getInstance().displayImage(mModel.getPortraitUrl(), imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        txtChildName.setText(mModel.getChildName());
        // Gender 0 shows female, any other non-negative value shows male, and a negative value
        // shows the not-filled text. For example, gender 1 gives "性别：男".
        if (mModel.getGender() >= 0) {
            txtSex.setText(String.format("性别：%s", mModel.getGender() == 0 ? "女" : "男"));
        }
        else {
            txtSex.setText("性别：未填写");
        }

        // The birthday is treated as epoch milliseconds. Zero or a negative value counts as not
        // filled.
        if (mModel.getBirthday() > 0) {
            txtBirth.setText(String.format("生日：%s", TimeUtil.dealTime3(new Date(mModel.getBirthday()))));
        }
        else {
            txtBirth.setText("生日：未填写");
        }

        // Empty card numbers clear the text, so a number cleared by an edit is not shown after
        // a redraw.
        if (!TextUtils.isEmpty(mModel.getCardNo1()))
            txtCard1.setText(mModel.getCardNo1());
        else
            txtCard1.setText("");
        if (!TextUtils.isEmpty(mModel.getCardNo2()))
            txtCard2.setText(mModel.getCardNo2());
        else
            txtCard2.setText("");
        if (!TextUtils.isEmpty(mModel.getCardNo3()))
            txtCard3.setText(mModel.getCardNo3());
        else
            txtCard3.setText("");
        if (!TextUtils.isEmpty(mModel.getCardNo4()))
            txtCard4.setText(mModel.getCardNo4());
        else
            txtCard4.setText("");

        // Both relative rows are hidden first, so a redraw with fewer relatives, or with a null
        // list, does not leave an old row showing.
        lyRelative1.setVisibility(View.GONE);
        lyRelative2.setVisibility(View.GONE);

        // Only the first two relatives in the list are shown; a third one or any later one is
        // ignored.
        if (mModel.getAppUserList() != null) {
            if (mModel.getAppUserList().size() > 0) {
                BabyFollow model = mModel.getAppUserList().get(0);

                ImageLoader.getInstance().displayImage(model.getPortraitUrl(), imgHeaderRelative1, ImageLoadUtil.getImageOptions4Potrail());
                txtRelativeName1.setText(model.getRelationsName());
                txtRelativePhone1.setText(model.getMobile());
                lyRelative1.setVisibility(View.VISIBLE);

                // A positive last-login time hides both the not-installed tag and the invite
                // button. Otherwise both are shown, and the invite button leads to sendMsg.
                if (model.getLastTime() > 0) {  // 已安装登录
                    txtRelativeUnLogin1.setVisibility(View.GONE);
                    txtRelativeUnInstall1.setVisibility(View.GONE);
                }
                else {
                    txtRelativeUnLogin1.setVisibility(View.VISIBLE);
                    txtRelativeUnInstall1.setVisibility(View.VISIBLE);
                }
            }
            // The second row is filled only when the list has at least two entries, so a list of
            // one entry leaves row 2 hidden.
            if (mModel.getAppUserList().size() > 1) {
                BabyFollow model = mModel.getAppUserList().get(1);

                ImageLoader.getInstance().displayImage(model.getPortraitUrl(), imgHeaderRelative2, ImageLoadUtil.getImageOptions4Potrail());
                txtRelativeName2.setText(model.getRelationsName());
                txtRelativePhone2.setText(model.getMobile());
                lyRelative2.setVisibility(View.VISIBLE);

                if (model.getLastTime() > 0) {  // 已安装登录
                    txtRelativeUnLogin2.setVisibility(View.GONE);
                    txtRelativeUnInstall2.setVisibility(View.GONE);
                }
                else {
                    txtRelativeUnLogin2.setVisibility(View.VISIBLE);
                    txtRelativeUnInstall2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit results redraw only on RESULT_OK, and then data must carry a ChildPlatform under
        // "model". A cancelled edit keeps the current model.
        if (((requestCode == ACTION_M_CHILD) || (requestCode == ACTION_M_RELATIVES) || (requestCode == ACTION_M_CARD)) &&
                (resultCode == RESULT_OK)) {
            mModel = (ChildPlatform) data.getSerializableExtra("model");
            data2UI();
        }

        if ((requestCode == ACTION_CHILD_ARRANGE_CLASS) &&
                (resultCode == RESULT_OK)) {
            // The selector must return a list with at least one entry, because get(0) below
            // supplies the new class name.
            ArrayList<ChildPlatform> nowModel = (ArrayList<ChildPlatform>) data.getSerializableExtra("model");

            ChildManageChildAdjust msgModel = new ChildManageChildAdjust();
            msgModel.setMsgId(3622);
            // The count of 1 moves from the unassigned group label into the class the selector
            // chose.
            msgModel.setClassNameAdd(nowModel.get(0).getClassName());
            msgModel.setCountAdd(1);
            msgModel.setClassNameReduce("未分班幼儿");
            msgModel.setCountReduce(1);
            EventBus.getDefault().post(msgModel);

            // The caller gets this screen's mModel with mode OnSchool_WITH_CLASS. The new class
            // name reaches listeners only through the EventBus message above.
            Intent intent = new Intent();
            intent.putExtra("model", mModel);
            intent.putExtra("mode", QueryMode.OnSchool_WITH_CLASS);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Every back press reports RESULT_OK with the current model and mode OnValueChange, so the
     * caller can pick up edits made here even though no status changed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("model", mModel);
        intent.putExtra("mode", QueryMode.OnValueChange);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Asks the server to text an app invitation about this child's class and platform to the given
     * user. userName is whatever phone text the relative row shows.
     */
    private void sendMsg(final TextView clickView, String userName) {
        ChildManageSendMsgRqt rqt = new ChildManageSendMsgRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setPlatformName(UserSingleton.getInstance().getPlatformName());
        rqt.setClassId(mModel.getClassId());
        rqt.setChildIdPlatform(mModel.getChildIdPlatform());
        rqt.setAppUserName(userName);

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildManageDetailActivity.this,
                        rqt,
                        "https://appservice.kidcampus.example/kid4/school/class/smsUseApp",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On success the invite button is disabled and turned gray, so it cannot be sent
                // twice from this screen. data2UI changes only its visibility, so it stays
                // disabled after a redraw.
                if (isFinishing() || (result == null))
                    return;

                if (result.isSuc()) {
                    clickView.setEnabled(false);
                    clickView.setBackgroundResource(R.drawable.round_btn_gray);
                    clickView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
                .setContext(this)
                .setCancelable(false)
                .executeImmediately();
    }
}
