/*
 * Shows the notice list, lets the user publish a new notice and deletes a notice after a
 * long-press. Pull-to-refresh, load-more, the first load and event 229 all go through loadData. It
 * builds a request from the logged-in user and fetches one page in the background. On the main
 * thread it then replaces or appends the adapter's groups. Between calls it keeps mPageIndex and
 * the date range and class id of the last loaded group, so the next load-more carries on from
 * where the previous page ended.
 */
package com.sm.kid.teacher.module.message.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.adapter.MessageIndexAdapter;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.entity.PlatformInformDetailRqt;
import com.sm.kid.teacher.module.message.entity.PlatformInformRqt;
import com.sm.kid.teacher.module.message.entity.PlatformInformRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassPeriodInfo;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.NoticeCreateActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表。可发布通知，长按删除通知
 */
public class SchoolInformIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private MessageIndexAdapter mAdapter;

    private ListView listView;

    /**
     * Next page number to send on load-more. A successful refresh resets it to 0 and every
     * successful response then adds one, so it is 1 after a refresh and 2 after one load-more.
     */
    private int mPageIndex = 0;

    /**
     * Date range and class id of the last group in the adapter, saved after each successful load.
     * Load-more sends these in place of the user's semester range and class.
     */
    private long mFinaldateStart;
    private long mFinaldateEnd;
    private long mFinalclassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadData reads mAdapter, so the adapter that initView creates must exist by the time the
        // next line runs.
        setContentView(R.layout.activity_schoolinform_index);
        super.onCreate(savedInstanceState);
        loadData(true);
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Id 229 is the one posted after a successful delete, and any such event reloads the list
        // from page 0.
        switch (msg.getMsgId()) {
            case 229:
                loadData(true);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("通知列表");
        back.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("发布通知");

        initRefreshView();

        // Starts empty. loadData fills the adapter's backing list directly and then notifies it.
        mAdapter = new MessageIndexAdapter(this, 0, new ArrayList<>());
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // appType 为 0 时只能给本班家长发通知
                if (UserSingleton.getInstance().getAppType() == 0) {
                    // The user's own class is the only target. It is passed as a one-element list
                    // under "model", so the notice goes to that class alone.
                    ArrayList<PlatformClass> listNotify = new ArrayList<>();
                    PlatformClass model = new PlatformClass();
                    model.setClassId(UserSingleton.getInstance().getClassId());
                    model.setClassName(UserSingleton.getInstance().getClassName());
                    listNotify.add(model);
                    Intent intent = new Intent(SchoolInformIndexActivity.this, NoticeCreateActivity.class);
                    intent.putExtra("title", "发家长通知");
                    intent.putExtra("type", "class");
                    intent.putExtra("model", listNotify);
                    startActivity(intent);
                    break;
                }
                // Other app types choose between a teacher notice (type "dept") and a parent
                // notice (type "class"). Unlike the branch above, no class list is passed.
                new AlertDialog.Builder(SchoolInformIndexActivity.this).setItems(new String[]{"教师通知", "家长通知"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SchoolInformIndexActivity.this, NoticeCreateActivity.class);
                        switch (which) {
                            case 0:
                                intent.putExtra("title", "发教师通知");
                                intent.putExtra("type", "dept");
                                startActivity(intent);
                                break;
                            case 1:
                                intent.putExtra("title", "发家长通知");
                                intent.putExtra("type", "class");
                                startActivity(intent);
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation is shown only while the list is empty. When items are
        // present, the swipe layout's own indicator is the only feedback.
        if (mAdapter.getData().size() == 0) {
            showAnimLoading();
        }
        new AsyncTaskWithProgressT<PlatformInformRsp>() {
            @Override
            protected PlatformInformRsp doInBackground(Void... params) {
                TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
                PlatformInformRqt rqt = new PlatformInformRqt();
                rqt.setAppType(user.getAppType());
                rqt.setClassId(user.getClassId());
                // Each page asks for 10 entries. The class id set just above is overwritten in
                // both branches below.
                rqt.setPageSize(10);
                rqt.setDeptId(user.getDeptId());
                rqt.setPlatformId(user.getPlatformId());
                rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());

                // A refresh starts at page 0 over the user's whole semester range. A load-more
                // continues with the range and class of the last loaded group and the stored page
                // index.
                if (isRefresh) {
                    rqt.setClassId(user.getClassId());
                    rqt.setDateStart(user.getSemesterDateStart());
                    rqt.setDateEnd(user.getSemesterDateEnd());
                    rqt.setPage(0);
                } else {
                    rqt.setClassId(mFinalclassId);
                    rqt.setDateStart(mFinaldateStart);
                    rqt.setDateEnd(mFinaldateEnd);
                    rqt.setPage(mPageIndex);
                }

                return HttpCommand.genericMethod(SchoolInformIndexActivity.this, rqt, "https://appservice.kidschool.example/kid4/teacher/message/getPlatformInforms", PlatformInformRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformInformRsp result) {
                super.onPostExecute(result);

                // All view updates are skipped if the activity is closing, since the task may
                // finish after the user has left.
                if (!SchoolInformIndexActivity.this.isFinishing()) {
                    // Both indicators are stopped whatever the outcome, so a failed request does
                    // not leave a spinner running.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    dismissAnimStatus();
                    if (result != null && result.isSuc()) {

                        // Clearing only on success keeps the old list on screen when a refresh
                        // fails.
                        if (isRefresh) {
                            mPageIndex = 0;
                            mAdapter.getData().clear();
                        }

                        // The index goes up even when the page is empty. For example, a refresh
                        // gives 1, and then an empty load-more gives 2 and also turns load-more
                        // off.
                        mPageIndex++;

                        if (result.getData() != null && result.getData().size() > 0) {

                            for (int n = 0, size = result.getData().size(); n < size; n++) {
                                PlatformInformRsp.DataBean infoData = result.getData().get(n);

                                // Within each group, only the first inform (i == 0) gets a
                                // ClassPeriodInfo with the group's class name and period, and only
                                // when the class name is non-null. Every inform copies the group's
                                // start and end dates.
                                if (infoData.getInformList() != null)
                                    for (int i = 0; i < infoData.getInformList().size(); i++) {
                                        if (infoData.getClassName() != null && i == 0) {
                                            ClassPeriodInfo info = new ClassPeriodInfo();
                                            info.setClassName(infoData.getClassName());
                                            info.setStartTime(infoData.getDateStart());
                                            info.setEndTime(infoData.getDateEnd());
                                            infoData.getInformList().get(i).setClassPeriodInfo(info);
                                        }
                                        infoData.getInformList().get(i).setDateStart(infoData.getDateStart());
                                        infoData.getInformList().get(i).setDateEnd(infoData.getDateEnd());
                                    }

                                mAdapter.getData().add(infoData);
                            }

                            // After a page is appended, the list scrolls 30 dp after 300 ms so the
                            // new rows come into view. Refreshes do not scroll.
                            if (!isRefresh)
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }

                                }, 300);
                            // A page with entries keeps load-more on. An empty or missing data
                            // list turns it off, and it stays off until a later page has entries.
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();

                        // The cursor for the next load-more is taken from the last group now in
                        // the adapter, not from the response. So after an empty page it still
                        // points at the last group that was loaded.
                        if (mAdapter.getCount() > 0) {
                            List<PlatformInformRsp.DataBean> dataBeen = mAdapter.getData();
                            PlatformInformRsp.DataBean lastInformData = mAdapter.getData().get(dataBeen.size() - 1);
                            mFinaldateStart = lastInformData.getDateStart();
                            mFinaldateEnd = lastInformData.getDateEnd();
                            mFinalclassId = lastInformData.getClassId();
                        }

                        // A successful response that leaves the list empty shows the no-data
                        // message.
                        if (mAdapter.getData().size() == 0) {
                            showAnimFailure("暂无数据");
                        }
                    }

                    // A null result means the request failed, and the network message appears only
                    // if nothing is on screen. A response that is not a success leaves the list as
                    // it was and shows no message.
                    if (result == null && mAdapter.getData().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a non-negative id open a notice. The same guard protects the long-press
        // handler.
        if (id >= 0) {
            PlatformInform model = mAdapter.getItem(position);
            model.setInfoId(model.getInfoId());
            model.setDatePublic(model.getDatePublic());
            model.setInfoTitle(model.getInfoTitle());
            model.setBrowse(1);     //标记为已读
            // The notice is marked read locally before the detail screen opens, so its row updates
            // without a reload.
            mAdapter.notifyDataSetChanged();

            Intent intent = new Intent(SchoolInformIndexActivity.this, SchoolInformDetailActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("isIndex", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0) {
            final PlatformInform model = mAdapter.getItem(position);
            // Nothing is sent unless the user confirms in this dialog.
            DialogUtil.showDialog_Confirm(SchoolInformIndexActivity.this, "确定删除该通知吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final PlatformInformDetailRqt rqt = new PlatformInformDetailRqt();
                    rqt.setInfoId(model.getInfoId());
                    // The task is set non-cancelable, and its saving message is set before it
                    // starts.
                    new AsyncTaskWithProgressT<BaseResponse>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            setMessageText("数据保存中，请等待...");
                        }

                        @Override
                        protected BaseResponse doInBackground(Void... params) {
                            return HttpCommand.genericMethod(SchoolInformIndexActivity.this, rqt, "https://appservice.kidschool.example/kid4/teacher/message/delPlatformInform", BaseResponse.class);
                        }

                        @Override
                        protected void onPostExecute(BaseResponse result) {
                            super.onPostExecute(result);
                            // On failure or a null result nothing is shown and the list is left
                            // untouched.
                            if (!SchoolInformIndexActivity.this.isFinishing())
                                if (result != null && result.isSuc()) {
                                    DialogUtil.ToastMsg(SchoolInformIndexActivity.this, "通知删除成功");
                                    mAdapter.getData().remove(model);
                                    // Posting event 229 makes onEventMainThread reload from page
                                    // 0, and that reload is how the list comes to reflect the
                                    // deletion.
                                    BaseEventMsg msgModel = new BaseEventMsg();
                                    msgModel.setMsgId(229);
                                    EventBus.getDefault().post(msgModel);
                                }

                        }
                    }.setContext(SchoolInformIndexActivity.this).setCancelable(false).executeImmediately();

                }
            }, null);

        }
        // Always returns true, so the long-press is consumed and no item click follows it.
        return true;
    }
}
