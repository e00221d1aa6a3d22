/*
 * Lists class albums in a pull-to-refresh grid, either for the teacher's current class or, when a
 * HistoryClass arrives as the "historyModel" extra, for that past class. loadData builds a request
 * from the user singleton plus the history class's id and date range. It fetches the list on a
 * background task from one of two URLs, replaces the adapter contents, and shows a message when
 * the list is empty or the network fails. An upload-queue badge is set from UploadDataService on
 * create and kept current by event 3620; event 229, pull-to-refresh and a successful class pick
 * each reload. Tapping an album opens ClassAlbumDetailActivity, and the class picker returns
 * through onActivityResult with request code 189.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.queue.ui.UploadQueueActivity;
import com.sm.kid.teacher.module.teaching.adapter.ClassAlbumListAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumListRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumListRsp;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级相册入口
 */
public class ClassAlbumIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    //班级相册列表adapter
    private ClassAlbumListAdapter mAdapter;

    //刷新控件
    private SwipeToLoadLayout swipeToLoadLayout;

    //上传队列数量标示TextView
    private TextView txtQueue;
    //上传队列父容器
    private View ryQueue;

    //历史班级
    private HistoryClass mModelHistory;

    @Override
    protected void onResume() {
        super.onResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_index);
        super.onCreate(savedInstanceState);
        // The badge is filled in only when the upload service exists and has pending work;
        // otherwise ryQueue keeps its visibility from the layout.
        if (UploadDataService.getInstance() != null) {
            int qSize = UploadDataService.queryWorkTaskData().size();
            if (qSize > 0) {
                ryQueue.setVisibility(View.VISIBLE);
                txtQueue.setText(String.valueOf(qSize));
            }
        }
        // The first load uses the animated loading view. Refreshes pass false because the swipe
        // indicator already shows progress.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        // A non-null history class puts the screen in history mode. The add button is hidden here,
        // and loadData and onItemClick both carry the class along.
        mModelHistory = (HistoryClass) getIntent().getSerializableExtra("historyModel");
        back.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("添加");
        title.setText("相册");
        txtQueue = (TextView) findViewById(R.id.txtQueue);
        ryQueue = findViewById(R.id.ryQueue);
        if (mModelHistory != null) {
            right_btn.setVisibility(View.GONE);
        }
        mAdapter = new ClassAlbumListAdapter(this, 0, 0, new ArrayList<>());
        GridView gridView = (GridView) findViewById(R.id.swipe_target);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            // Event 229 reloads the list quietly, without the loading animation.
            case 229: {
                loadData(false);
                break;
            }
            case 3620: {
                // Event 3620 carries the pending upload count. Any count above zero shows the
                // badge with that number; zero or less hides it.
                FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
                if (msgModel.getTaskCount() > 0) {
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                } else {
                    ryQueue.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void loadData(boolean isNeedAnim) {
        final ClassAlbumListRqt param = new ClassAlbumListRqt();
        // Platform and teacher are always sent. Class id and date range are set only for a history
        // class, so the current-class request leaves them unset.
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());
        if (mModelHistory != null) {//历史班级的相册
            param.setClassId(mModelHistory.getClassId());
            param.setDateStart(mModelHistory.getStartTime());
            param.setDateEnd(mModelHistory.getEndTime());
        }
        if (isNeedAnim) {
            this.showAnimLoading();
        }
        new AsyncTaskWithProgressT<ClassAlbumListRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ClassAlbumListRsp doInBackground(Void... args) {
                ClassAlbumListRsp rsp = null;
                // The URL depends on whether a history class was passed, whose class and time the
                // request then carries.
                if (mModelHistory == null) {//操作当前班级
                    rsp = HttpCommand.genericMethod(ClassAlbumIndexActivity.this, param,
                            "https://appservice.example/kid4/school/class/getAlbumList", ClassAlbumListRsp.class);
                } else {//操作历史班级
                    rsp = HttpCommand.genericMethod(ClassAlbumIndexActivity.this, param,
                            "https://appservice.example/kid4/school/class/history/albumList", ClassAlbumListRsp.class);
                }
                return rsp;
            }

            @Override
            protected void onPostExecute(ClassAlbumListRsp result) {
                super.onPostExecute(result);
                if (!ClassAlbumIndexActivity.this.isFinishing()) {
                    if (!ClassAlbumIndexActivity.this.isFinishing()) {
                        // Both the swipe indicator and the animated loading view are dismissed
                        // before the result is examined, so neither stays visible on failure.
                        swipeToLoadLayout.setRefreshing(false);
                        dismissAnimStatus();
                        if (result != null && result.isSuc()) {
                            // A successful response replaces the list; if that leaves the adapter
                            // empty, 暂无数据 is shown.
                            mAdapter.clear();
                            if (result.getData() != null) {
                                mAdapter.addAll(result.getData());
                            }
                            if (mAdapter.getCount() == 0) {
                                showAnimFailure("暂无数据");
                            }
                        }
                        // A null result is treated as a network problem, but the message appears
                        // only when the grid is empty, so an earlier list stays visible. A
                        // non-null result that is not successful changes nothing.
                        if (result == null) {
                            if (mAdapter.getData().size() == 0) {
                                showAnimFailure("当前网络状态不佳");
                            }
                        }
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                showClassPicker();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ryQueue:
                startActivity(UploadQueueActivity.class);
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, ClassAlbumUploadDefaultActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ClassAlbumDetailActivity.class);
        // The id is used as an index into the adapter's data to pick the album. The history class,
        // possibly null, is passed on under the same "historyModel" key.
        intent.putExtra("model", (Serializable) mAdapter.getData().get((int) id));
        intent.putExtra("historyModel", (Serializable) mModelHistory);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 189 is the request code that showClassPicker uses.
        if (requestCode == 189) {
            if (resultCode == RESULT_OK) {
                //刷新列表数据
                mAdapter.clear();
                // loadData(false) does not show the loading animation itself, so it is shown here
                // after the grid is emptied for the newly chosen class.
                this.showAnimLoading();
                loadData(false);
            } else {
                // If the picker returns without success and no class has been selected yet (query
                // class id 0), the screen closes.
                if (UserSingleton.getInstance().getQueryClassId() == 0) {
                    finish();
                }
            }
        }
    }

    private void refreshTitleText() {
        // The dropdown title is used only when the app type is non-zero and the screen is not in
        // history mode; otherwise a plain title is set.
        if (UserSingleton.getInstance().getAppType() != 0 && mModelHistory == null) {
            String strTitleText = "班级相册-" + UserSingleton.getInstance().getQueryClassName();
            String strIcon = "icon";
            final Drawable drawable = getResources().getDrawable(R.drawable.v3_index_dropdown);
            drawable.setBounds(0, 0, DensityUtil.dip2px(15), DensityUtil.dip2px(12));
            final SpannableString spannable = new SpannableString(strTitleText + strIcon);
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The placeholder word "icon" is appended so the ImageSpan has characters to cover.
            // For a class named 一班, the text 班级相册-一班 has 7 characters, so the span covers indices
            // 7 to 11, exactly the four placeholder letters, and the 15 by 12 dp drawable shows in
            // their place.
            spannable.setSpan(span, strTitleText.length(), strTitleText.length() + strIcon.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(spannable);
            title.setOnClickListener(this);
            // With no class chosen yet, the picker opens at once.
            if (UserSingleton.getInstance().getQueryClassId() == 0) {
                showClassPicker();
            }
        } else {
            title.setText("班级相册");
        }
    }

    private void showClassPicker() {
        // The current query class is passed as the only preselected entry with multi-choice off,
        // so the picker acts as a single selection.
        PlatformClass model = new PlatformClass();
        model.setClassId(UserSingleton.getInstance().getQueryClassId());
        model.setClassName(UserSingleton.getInstance().getQueryClassName());
        ArrayList<PlatformClass> listClass = new ArrayList<>();
        listClass.add(model);
        Intent intent = new Intent(this, ClassSelectorActivity.class);
        intent.putExtra("KEY_MUTIL_CHOICE", false);
        intent.putExtra("KEY_CLASS_ID_LIST", listClass);
        // The result comes back to onActivityResult under request code 189.
        startActivityForResultNormal(intent, 189);
    }

}
