/*
 * Shows one school bus batch: the bus and its accompanying teacher, the children assigned to the
 * batch, and a button that starts or ends the trip. The activity registers as a location observer
 * in onCreate and starts locating. Each fix updates mLatitude and mLongitude, which must be set
 * before a trip can be started or ended or a child's status changed. While the current user holds
 * a started trip (status "1"), fixes are stacked and the newest is uploaded on a background
 * thread. The status string of mModel picks the button label, the endpoint and how leaving the
 * screen behaves, and it is changed in place after each successful start or end.
 */
package com.sm.kid.teacher.module.message.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.LocationUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.EmptyView;
import com.sm.kid.teacher.factory.LocationSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.adapter.SchoolBusDetailAdapter;
import com.sm.kid.teacher.module.message.entity.LocationModel;
import com.sm.kid.teacher.module.message.entity.SchoolBus;
import com.sm.kid.teacher.module.message.entity.SchoolBusChild;
import com.sm.kid.teacher.module.message.entity.SchoolBusChildInRqt;
import com.sm.kid.teacher.module.message.entity.SchoolBusChildListRqt;
import com.sm.kid.teacher.module.message.entity.SchoolBusChildListRsp;
import com.sm.kid.teacher.module.message.entity.SchoolBusOperateRqt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 校车出勤详情
 */

public class SchoolBusDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, SchoolBusDetailAdapter.OnChildStatusChangeListener, LocationSingleton.OnLocationChangedListener {

    private PullToRefreshListView ptrListView;
    private SchoolBusDetailAdapter mAdapter;
    private EmptyView emptyView;
    private Button btnDo;
    /**
     * Bus batch received as the "model" extra; commitData rewrites its status, user id, name and
     * mobile after a successful start, so every later check reads the updated values.
     */
    private SchoolBus mModel;
    /**
     * Both stay 0 until the first OnLocationChange; commitGoAndBack requires both above 0, while
     * onChangeStatus only rejects a value equal to 0.
     */
    private double mLatitude, mLongitude;
    /**
     * Fixes waiting for upload: OnLocationChange pushes each qualifying fix, and the upload thread
     * pops the top (newest) entry and clears the rest.
     */
    private Stack<LocationModel> mStackPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schoolbus_detail);
        super.onCreate(savedInstanceState);
        // Registration comes before initLocation starts locating, so the first fix already reaches
        // OnLocationChange.
        LocationSingleton.getInstance().addObserve(this);
        initLocation();
        // loadData uses emptyView, ptrListView and mModel, which initView assigns, so it must run
        // after they are set.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        // Every later step dereferences this model, so the intent must carry a SchoolBus under
        // "model".
        mModel = (SchoolBus) getIntent().getSerializableExtra("model");
        mStackPosition = new Stack<>();
        ((TextView) findViewById(R.id.txtCurCar)).setText("当前校车：" + mModel.getBusSn());
        ((TextView) findViewById(R.id.txtCurTeacher)).setText("跟车老师：" + mModel.getName());
        ((TextView) findViewById(R.id.phoneNumber)).setText("手机号码：" + mModel.getMobile());

        title.setText("校车出勤详情");
        back.setVisibility(View.VISIBLE);

        right_btn.setText("地图");
        right_btn.setVisibility(View.VISIBLE);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setTips("暂无通知");

        btnDo = (Button) findViewById(R.id.btnDo);
        //非发车状态，且非当前发车人隐藏按钮
        if ("0".equals(mModel.getStatus()) || UserSingleton.getInstance().getUserId() == mModel.getUserId()) {
            btnDo.setVisibility(View.VISIBLE);
        } else {
            btnDo.setVisibility(View.GONE);
        }

        // Status "0" offers the start action in cyan; any other value offers the end action in
        // red. commitData switches these after a successful call.
        if ("0".equals(mModel.getStatus())) {
            btnDo.setText("发车");
            btnDo.setBackgroundResource(R.drawable.round_bg_cyan);
        } else {
            btnDo.setText("收车");
            btnDo.setBackgroundResource(R.drawable.round_bg_red);
        }

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrView);
        // Starts with an empty list; loadData refills the same list through getData().
        mAdapter = new SchoolBusDetailAdapter(this, 0, 0, new ArrayList<SchoolBusChild>());
        mAdapter.setOnChildStatusChangeListener(this);
        ptrListView.getRefreshableView().setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is empty.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        emptyView.bindView(ptrListView);
        // The list shows the loading state until the first response arrives in loadData.
        emptyView.loading();
    }

    private void initLocation() {
        // If GPS is off the user is offered the settings, but locating starts either way, since
        // cancelling has no listener.
        if (!LocationUtil.isGPSOpen(this)) {
            DialogUtil.showDialog_Confirm(this, "是否开启GPS提高定位精确度？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocationUtil.openLocate(SchoolBusDetailActivity.this);
                }
            }, null);
        }
        LocationSingleton.getInstance().startLocate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                backPreviousPage();
                break;
            case R.id.right_btn:
                // The map screen gets the model and the last known coordinates, which are still 0
                // if no fix has arrived yet.
                Intent intent = new Intent(this, SchoolBusDetailMapActivity.class);
                intent.putExtra("model", mModel);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivityForResult(intent, 1);
                break;
            case R.id.btnDo://提交
                commitGoAndBack();
                break;
        }
    }

    private void loadData() {
        // The loading indicator replaces the view only when it is showing the empty or failed
        // state; otherwise the current list stays visible during a refresh.
        if (emptyView.checkEmptyOrFailed()) {
            emptyView.loading();
        } else {
            emptyView.success();
        }
        new AsyncTaskWithProgressT<SchoolBusChildListRsp>() {

            @Override
            protected SchoolBusChildListRsp doInBackground(Void... params) {
                SchoolBusChildListRqt rqt = new SchoolBusChildListRqt();
                rqt.setUserName(UserSingleton.getInstance().getUserName());
                rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                // Children are listed per bus batch, identified together with the user name and
                // platform id.
                rqt.setBusBatch(mModel.getBusBatch());
                return HttpCommand.genericMethod(SchoolBusDetailActivity.this, rqt, "https://api.schoolbus.example/kid4/bus/listChild", SchoolBusChildListRsp.class);
            }

            @Override
            protected void onPostExecute(SchoolBusChildListRsp result) {
                super.onPostExecute(result);
                // The response arrives asynchronously, so the views are only touched while the
                // activity is not finishing.
                if (!isFinishing()) {
                    // The refresh animation is stopped on every outcome, including failure.
                    ptrListView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        // Clearing first makes each load replace the list, so repeated pulls do
                        // not duplicate children.
                        mAdapter.getData().clear();
                        if (result.getData() != null && result.getData().size() > 0) {
                            mAdapter.getData().addAll(result.getData());
                            emptyView.success();
                        } else {
                            // A successful but empty list is shown as a failed state with its own
                            // tip and without the failure image.
                            emptyView.failed();
                            emptyView.setEmptyFailImage(false);
                            emptyView.setTips("校车没有分配幼儿");
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Network or server failure: the view hides the empty image and passes
                        // this activity and the name "loadData" to its button for retrying.
                        emptyView.setEmptyImgVis(false);
                        emptyView.failed();
                        emptyView.buttonClick(SchoolBusDetailActivity.this, "loadData");
                    }
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void commitGoAndBack() {
        // The label follows the same status rule as the button: "0" gives start, anything else
        // gives end.
        String str = "0".equals(mModel.getStatus()) ? "发车" : "收车";
        DialogUtil.showDialog_Confirm(this, "确定" + str + "?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Until the first fix both values are 0, so confirming only shows a toast and
                // sends nothing.
                if (mLatitude > 0 && mLongitude > 0) {
                    commitData();
                } else {
                    DialogUtil.ToastMsg(SchoolBusDetailActivity.this, "校车定位失败，请检查网络");
                }
            }
        }, null);
    }

    /***
     * 提交数据
     */
    private void commitData() {
        // The request is built when the action is confirmed, using the coordinates of that moment;
        // the final rqt is captured by the task.
        final SchoolBusOperateRqt rqt = new SchoolBusOperateRqt();
        rqt.setUserName(UserSingleton.getInstance().getUserName());
        rqt.setBusBatch(mModel.getBusBatch());
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setLat(String.valueOf(mLatitude));
        rqt.setLang(String.valueOf(mLongitude));
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                String url;
                // Status changes only in onPostExecute, so the endpoint chosen here matches the
                // action the user confirmed.
                if (mModel.getStatus().equals("0")) {
                    url = "https://api.schoolbus.example/kid4/bus/start";
                } else {
                    url = "https://api.schoolbus.example/kid4/bus/end";
                }
                return HttpCommand.genericMethod(SchoolBusDetailActivity.this, rqt, url, BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        BaseEventMsg msgModel = new BaseEventMsg();
                        // Posts an event with id 242 on the default EventBus before the local
                        // state is updated.
                        msgModel.setMsgId(242);
                        EventBus.getDefault().post(msgModel);
                        // After a start, the current user becomes the trip's teacher, with the
                        // user name shown as the mobile. From now on, OnLocationChange sees status
                        // "1" and a matching user id and begins uploading fixes.
                        if ("0".equals(mModel.getStatus())) {
                            mModel.setStatus("1");
                            mModel.setUserId(UserSingleton.getInstance().getUserId());
                            mModel.setName(UserSingleton.getInstance().getRealName());
                            mModel.setMobile(UserSingleton.getInstance().getUserName());
                            btnDo.setText("收车");
                            btnDo.setBackgroundResource(R.drawable.round_bg_red);
                            ((TextView) findViewById(R.id.txtCurTeacher)).setText("跟车老师：" + mModel.getName());
                            ((TextView) findViewById(R.id.phoneNumber)).setText("手机号码：" + mModel.getMobile());
                            Toast.makeText(SchoolBusDetailActivity.this, "发车成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // After an end, the status returns to "0" and the screen closes. When
                            // the result is null or unsuccessful, neither branch runs and nothing
                            // local changes.
                            mModel.setStatus("0");
                            mModel.setUserId(UserSingleton.getInstance().getUserId());
                            btnDo.setText("发车");
                            btnDo.setBackgroundResource(R.drawable.round_bg_cyan);
                            Toast.makeText(SchoolBusDetailActivity.this, "收车成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 子项修改状态
     *
     * @param model
     */
    @Override
    public void onChangeStatus(final SchoolBusChild model) {

        // Same rule as the button visibility: changes are blocked only when the trip has started
        // and belongs to another user.
        if (!"0".equals(mModel.getStatus()) && UserSingleton.getInstance().getUserId() != mModel.getUserId()) {
            Toast.makeText(this, "非跟车老师不能修改状态!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Even with a valid fix, the request sends the coordinates that are current when the
        // background task runs.
        if (mLatitude == 0 || mLongitude == 0) {
            DialogUtil.ToastMsg(this, "校车定位失败，请检查网络");
            return;
        }

        // Cycles the child's status: "0" becomes 1 (on board), "1" becomes 2 (off the bus), and
        // "2" wraps to 0. A non-numeric status makes parseInt throw.
        final int status = (Integer.parseInt(model.getStatus()) + 1) % 3;
        String strStatus = "未上车";
        if (status == 1) {
            strStatus = "已上车";
        } else if (status == 2) {
            strStatus = "已下车";
        }

        // The new status is computed before the dialog opens, so the confirmation text and the
        // request agree.
        DialogUtil.showDialog_Confirm(this, "确定" + model.getChildName() + strStatus + "？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new AsyncTaskWithProgressT<BaseResponse>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        setMessageText("数据保存中，请等待...");
                    }

                    @Override
                    protected BaseResponse doInBackground(Void... params) {
                        SchoolBusChildInRqt rqt = new SchoolBusChildInRqt();
                        rqt.setUserName(UserSingleton.getInstance().getUserName());
                        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                        rqt.setChildId(model.getChildId());
                        rqt.setBusBatch(mModel.getBusBatch());
                        rqt.setStatus(String.valueOf(status));
                        rqt.setLat(String.valueOf(mLatitude));
                        rqt.setLang(String.valueOf(mLongitude));
                        return HttpCommand.genericMethod(SchoolBusDetailActivity.this, rqt, "https://api.schoolbus.example/kid4/bus/setChildStatus", BaseResponse.class);
                    }

                    @Override
                    protected void onPostExecute(BaseResponse result) {
                        super.onPostExecute(result);
                        if (!isFinishing()) {
                            if (result != null && result.isSuc()) {
                                // The local child is updated only after the server accepts, and
                                // the adapter then redraws it with the new status.
                                model.setStatus(String.valueOf(status));
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(SchoolBusDetailActivity.this, "修改状态成功!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.setContext(SchoolBusDetailActivity.this).executeImmediately();
            }
        }, null);

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and locating started in onCreate.
        LocationSingleton.getInstance().removeObserve(this);
        LocationSingleton.getInstance().stopLocate();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through backPreviousPage. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPreviousPage();
        }
        return false;
    }

    private void backPreviousPage() {
        // The teacher of a started trip is asked to confirm before leaving while locating runs,
        // because stopping it ends the position uploads. If locating is not running, the screen
        // closes without the dialog. Every other user stops locating and leaves at once.
        if ("1".equals(mModel.getStatus()) && UserSingleton.getInstance().getUserId() == mModel.getUserId()) {
            if (LocationSingleton.getInstance().isLocateLaunch()) {
                DialogUtil.showDialog_Confirm(this, "其他人将不能跟踪校车位置，确定返回吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LocationSingleton.getInstance().stopLocate();
                        finish();
                    }
                }, null);
            } else {
                finish();
            }
        } else {
            LocationSingleton.getInstance().stopLocate();
            finish();
        }
    }

    @Override
    public void OnLocationChange(LocationModel model) {
        // The coordinates are stored on every fix, even non-positive ones, so a later zero fix
        // blocks starting or ending the trip again.
        mLatitude = model.getLatitude();
        mLongitude = model.getLongitude();
        // Fixes are queued for upload only when both coordinates are positive and the current user
        // holds a started trip.
        if (mLatitude > 0 && mLongitude > 0 && mModel.getUserId() == UserSingleton.getInstance().getUserId() && "1".equals(mModel.getStatus())) {
            mStackPosition.add(model);
            // Each qualifying fix starts its own thread, but the lock on the activity runs the
            // uploads one at a time. A thread that finds the stack already drained sends nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (SchoolBusDetailActivity.this) {
                        if (!mStackPosition.isEmpty() && mStackPosition.peek() != null) {
                            // only the latest position is uploaded, older ones are discarded
                            LocationModel curModel = mStackPosition.pop();
                            mStackPosition.removeAllElements();
                            SchoolBusOperateRqt rqt = new SchoolBusOperateRqt();
                            rqt.setUserName(UserSingleton.getInstance().getUserName());
                            rqt.setBusBatch(mModel.getBusBatch());
                            rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                            rqt.setLat(String.valueOf(curModel.getLatitude()));
                            rqt.setLang(String.valueOf(curModel.getLongitude()));
                            // The response is ignored, so a failed upload is not retried and that
                            // position is lost.
                            HttpCommand.genericMethod(SchoolBusDetailActivity.this, rqt, "https://api.schoolbus.example/kid4/bus/savePos", BaseResponse.class);
                        }
                    }
                }
            }).start();
        }
    }
}
