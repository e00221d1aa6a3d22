/*
 * Moves a set of children into a class the user picks from their own classes. initView reads the
 * children ("model") and the operation type ("opType") from the launching intent and fills the
 * list. Tapping a row asks for confirmation, then sends one dispatch request for all the children.
 * On success the same child objects are updated with the new class and returned to the caller
 * under "model" with RESULT_OK. mModel and mAdapter are shared between list setup and the click
 * handler.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.ManageClassSelectorAdapter;
import com.sm.kid.teacher.module.teaching.entity.ChildDispatch;
import com.sm.kid.teacher.module.teaching.entity.ChildPlatform;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.io.Serializable;
import java.util.ArrayList;

public class ManageClassSelectorActivity extends BaseActivity {

    /**
     * Passed in through the "opType" extra; in this class only TEACHER_ARRANGE changes behaviour,
     * by adding the extra no-class row.
     */
    public enum OpType implements Serializable {
        CHILD_ARRANGE, TEACHER_ARRANGE
    }

    /**
     * The children being moved, taken from the "model" extra; the caller must supply it, since the
     * confirm handler iterates it without a null check.
     */
    private ArrayList<ChildPlatform> mModel;
    private OpType mOpType;
    private ManageClassSelectorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_class_selector);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mModel = (ArrayList) getIntent().getSerializableExtra("model");
        mOpType = (OpType) getIntent().getSerializableExtra("opType");
        back.setVisibility(View.VISIBLE);
        title.setText("分配班级");

        // Starts empty and is filled once at the end of initView, after the class list has been
        // built.
        mAdapter = new ManageClassSelectorAdapter(this, 0, 0, new ArrayList<PlatformClass>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the adapter index, so picking the third row reads item 2.
                final PlatformClass model = mAdapter.getItem((int) id);
                String strTipMsg = String.format("即将分配班级 '%s'", model.getClassName());
                DialogUtil.showDialog_Confirm(ManageClassSelectorActivity.this, strTipMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ChildDispatch rqt = new ChildDispatch();
                        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                        rqt.setClassId(model.getClassId());

                        // Ids and names are joined in the same order, so the nth id lines up with
                        // the nth name; for children 5 and 9 the id list is "5,9," and
                        // removeSuffix cuts the trailing comma to give "5,9".
                        StringBuilder sbChildId = new StringBuilder();
                        StringBuilder sbChildName = new StringBuilder();
                        for (ChildPlatform e : mModel) {
                            sbChildId.append(e.getChildIdPlatform()).append(",");
                            sbChildName.append(e.getChildName()).append(",");
                        }
                        rqt.setChildIdList(StringBLLUtil.removeSuffix(sbChildId.toString(), 1));
                        rqt.setChildNameList(StringBLLUtil.removeSuffix(sbChildName.toString(), 1));

                        new AsyncTaskWithProgressT<BaseResponse>(){

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                setMessageText("数据保存中，请等待...");
                            }

                            @Override
                            protected BaseResponse doInBackground(Void... params) {
                                return HttpCommand.genericMethod(ManageClassSelectorActivity.this, rqt, "https://appservice.example/kid4/school/class/childDispatch", BaseResponse.class);
                            }

                            @Override
                            protected void onPostExecute(BaseResponse result) {
                                super.onPostExecute(result);

                                // Nothing happens in the UI if the screen is already closing or
                                // the server did not report success, so on failure the user stays
                                // on the list.
                                if (!ManageClassSelectorActivity.this.isFinishing() && result != null && result.isSuc()) {
                                    DialogUtil.ToastMsg(ManageClassSelectorActivity.this, "分班成功");
                                    // The objects from the caller's extra are changed in place, so
                                    // the caller sees the new class id and name in the returned
                                    // list.
                                    for (ChildPlatform e : mModel) {
                                        e.setClassId(model.getClassId());
                                        e.setClassName(model.getClassName());
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("model", mModel);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }.setContext(ManageClassSelectorActivity.this).setCancelable(false).executeImmediately();
                    }
                }, null);

            }
        });

        ListView lv = (ListView)findViewById(R.id.swipe_target);
        lv.setAdapter(mAdapter);

        ArrayList<PlatformClass> listClass = new ArrayList<>();
        // Any exception while building the list skips addAll, which leaves the adapter empty.
        try {
            if (UserSingleton.getInstance().getClassInfos() != null) {
                for (PlatformClass e : UserSingleton.getInstance().getClassInfos()) {
                    // Each class is cloned, so later changes to the list entries do not reach the
                    // classes held by UserSingleton.
                    listClass.add((PlatformClass) e.clone());
                }
            }

            // For teacher arrangement a row with class id 0 and the label for "no class" goes
            // last; picking it sends class id 0.
            if (mOpType == OpType.TEACHER_ARRANGE) {
                PlatformClass model = new PlatformClass();
                model.setClassId(0L);
                model.setClassName("不分配班级");
                listClass.add(model);
            }

            mAdapter.addAll(listClass);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
