/*
 * Shows a scrollable feed of class-circle posts under a header with a portrait and a name, in one
 * of four modes chosen by the "type" extra: a past class (HISTORY), one person's posts (QUERY),
 * the current user's posts (SELF), or a single post reached from a message (DETAILS). initView
 * reads the intent extras, builds the list, header and adapter and fills in the fields each mode
 * needs. loadData then picks the request for mType, runs it off the UI thread and appends the
 * reply to the adapter as one group. Pull-to-refresh restarts at page 0 and load-more asks for
 * mPageIndex, while list touches and Back close the reply box before anything else happens.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.SchoolMsgAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleDetailRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexQueryRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassFriendIndexRsp;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ClassCircleReplyView.onReplyEditListener {

    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Next page to ask for on load-more. A successful refresh resets it to 0 and every successful
     * reply then increments it, so after the first load it is 1 and the next load-more asks for
     * page 1.
     */
    private int mPageIndex = 0;
    /**
     * One of HISTORY, QUERY, SELF or DETAILS, taken from the "type" extra in initView; it selects
     * the header content, the title and the request that loadData sends.
     */
    public int mType = 0;
    public final static int HISTORY = 0;
    public final static int QUERY = 1;
    public final static int SELF = 2;
    public final static int DETAILS = 3;
    private SchoolMsgAdapter mAdapter;
    private ClassCircleIndex model;
    private HistoryClass mModelHistory;//历史班级圈
    /**
     * Set only in QUERY (the post editor's id from model) and SELF (the logged-in user's id), and
     * sent as the query id of the per-user request.
     */
    private long mQueryId;//只用于查询接口
    /**
     * Time of the last tap on the top bar, kept so onClick can detect a double tap.
     */
    private long mLastTimeClickTop;

    private RoundImageView imgChildHeader;
    private TextView txtChildName;
    private ClassCircleReplyView mViewReply;
    private String mArticleId;//用于消息单条跳转的时候articleId

    @Override
    protected void onResume() {
        super.onResume();
        if (mType != QUERY) {

            txtChildName.setText(UserSingleton.getInstance().getNickName());
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getPortraitUrl()), imgChildHeader, ImageLoadUtil.getImageOptions4Potrail());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadData reads mAdapter and swipeToLoadLayout, so the views and adapter that initView
        // creates must exist before this first load.
        setContentView(R.layout.activity_classcircle_index);
        super.onCreate(savedInstanceState);
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        mType = getIntent().getIntExtra("type", HISTORY);//如果没有传递默认是历史的
        mModelHistory = (HistoryClass) getIntent().getSerializableExtra("historyModel");
        // QUERY, SELF and DETAILS read fields from model without a null check, so those modes need
        // the "model" extra; only HISTORY can run without it.
        model = (ClassCircleIndex) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("班级圈");
        // Clicks on the top bar go to onClick, where a quick second tap scrolls back to the first
        // row.
        findViewById(R.id.top).setOnClickListener(this);
        initRefreshView();
        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);
        // HISTORY (opened with "historyModel" only) shows a past class's posts; the other modes
        // take the flag from the "model" extra.
        mAdapter = new SchoolMsgAdapter(this, new ArrayList<ClassCircleIndexRsp.MultiClassData>(), false, mModelHistory != null || model.isHistoryClassData());
        mAdapter.setViewReply(mViewReply);
        View headerView = getLayoutInflater().inflate(R.layout.header_classcircle_index, null);
        imgChildHeader = (RoundImageView) headerView.findViewById(R.id.imgChildHeader);
        txtChildName = (TextView) headerView.findViewById(R.id.txtChildName);
        listView = (ListView) findViewById(R.id.swipe_target);
        // Any touch on the list closes an open reply box; returning false leaves the touch to the
        // list, so scrolling and taps still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mViewReply.getVisible()) {
                    mViewReply.setVisible(false);
                }
                return false;
            }
        });
        // The header is added before setAdapter, so it sits above the feed as row 0 and scrolls
        // with it.
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        switch (mType) {
            case QUERY:
                mQueryId = model.getEditorId();//教师或者家长Id
                txtChildName.setText(model.getNickName());
                title.setText(model.getNickName());
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getHeadImgUrl()), imgChildHeader, ImageLoadUtil.getImageOptions4Potrail());
                break;
            case SELF:
                title.setText("我");
                mQueryId = UserSingleton.getInstance().getUserId();//教师家长皆可
                break;
            case DETAILS://消息入口
                model = (ClassCircleIndex) getIntent().getSerializableExtra("model");
                // A message may point at a reply, so the request asks for the top-level post: the
                // root id first, then the parent id, then the article's own id. For example, an
                // empty root and a parent of "p1" give mArticleId "p1".
                if (!TextUtils.isEmpty(model.getRootId())) {
                    mArticleId = model.getRootId();
                } else if (!TextUtils.isEmpty(model.getParentId())) {
                    mArticleId = model.getParentId();
                } else {
                    mArticleId = model.getArticleId();
                }
                break;
        }
    }

    /**
     * Pulling down reloads from page 0 with loadData(true); pulling up appends the next page with
     * loadData(false). Load-more starts enabled, and onPostExecute later turns it off for DETAILS
     * or after an empty page.
     */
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

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation appears only while the list is empty, so later
        // refreshes and page loads rely on the swipe layout's own indicator.
        if (mAdapter.getData().size() == 0) {
            showAnimLoading();
        }
        new AsyncTaskWithProgressT<ClassFriendIndexRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ClassFriendIndexRsp doInBackground(Void... params) {
                ClassFriendIndexRsp rsp = null;
                // QUERY and SELF send the same per-user request, with the class and date range
                // from model and the id in mQueryId; a refresh always asks for page 0.
                if(mType==QUERY||mType==SELF){
                    ClassCircleIndexQueryRqt param = new ClassCircleIndexQueryRqt();
                    param.setClassId(model.getClassId());
                    param.setDateStart(model.getDateStart());
                    param.setDateEnd(model.getDateEnd());
                    param.setQueryId(mQueryId);
                    param.setPageSize(10);
                    param.setTeacherId(UserSingleton.getInstance().getTeacherId());
                    param.setPlatformId(UserSingleton.getInstance().getPlatformId());
                    if(isRefresh){
                        param.setPage(0);
                    }else{
                        param.setPage(mPageIndex);
                    }
                     rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://api.kidcircle.example/kid4/school/class/getCircleListofUser",ClassFriendIndexRsp.class);
                }else if(mType==DETAILS){
                    ClassCircleDetailRqt param=new ClassCircleDetailRqt();
                    param.setArticleId(mArticleId);
                    rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://api.kidcircle.example/kid4/school/class/circle/detail",ClassFriendIndexRsp.class);
                }else if(mType==HISTORY){
                    ClassCircleIndexRqt param=new ClassCircleIndexRqt();
                    param.setClassId(mModelHistory.getClassId());
                    param.setPlatformId(mModelHistory.getPlatformId());
                    param.setPageSize(10);
                    param.setTeacherId(UserSingleton.getInstance().getTeacherId());
                    param.setStartTime(mModelHistory.getStartTime());
                    param.setEndTime(mModelHistory.getEndTime());
                    if(isRefresh){
                        param.setPage(0);
                    }else{
                        param.setPage(mPageIndex);
                    }
                    rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://api.kidcircle.example/kid4/school/teahcer/history/circle",ClassFriendIndexRsp.class);
                }else{
                    DialogUtil.ToastMsg(ClassCircleIndexActivity.this,"非法类型!");
                }
                return rsp;
            }

            @Override
            protected void onPostExecute(ClassFriendIndexRsp result) {
                super.onPostExecute(result);
                // All view updates are skipped once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // Both swipe indicators stop and the loading animation is dismissed, whatever the
                // outcome.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                dismissAnimStatus();
                if (result != null && result.isSuc()) {
                    // A successful refresh drops the old posts and restarts paging; the increment
                    // that follows leaves mPageIndex at 1, pointing at the next page.
                    if (isRefresh) {
                        mPageIndex = 0;
                        mAdapter.getData().clear();
                    }
                    mPageIndex++;
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<ClassCircleIndex> indexs = result.getData();
                        List<ClassCircleIndexRsp.MultiClassData> dataList = new ArrayList<>();
                        // The whole page is wrapped in a single group, whose class id comes from
                        // the first post.
                        if (indexs.size() > 0) {
                            ClassCircleIndexRsp.MultiClassData data = new ClassCircleIndexRsp.MultiClassData();
                            data.setClassId(indexs.get(0).getClassId());
                            data.setCircleList(indexs);
                            dataList.add(data);
                        }
                        for (ClassCircleIndex index : indexs) {
                            // Items that arrive without a class id (0) take the class id from the
                            // screen's model, when there is one. Because the same list object is
                            // added to the group, the change is visible through it too.
                            if (index.getClassId() == 0 && model != null) {//班级的Id 为空
                                index.setClassId(model.getClassId());
                            }
                        }
                        mAdapter.getData().addAll(dataList);
                        // After a page is appended, the list waits 300 ms and then scrolls 30 dp
                        // down over 300 ms, bringing the new posts into view.
                        if (!isRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }

                        // A single post in DETAILS has nothing more to page, so load-more is off
                        // there and on in the other modes. An empty page also turns it off,
                        // marking the end of the feed.
                        if (mType != DETAILS) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    mAdapter.notifyDataSetChanged();
                    // A successful reply that leaves the list empty shows the no-data message.
                    if(mAdapter.getData().size()==0){
                        showAnimFailure("暂无数据");
                    }

                }
                // A null result shows the network message only when nothing is on screen;
                // otherwise the posts already loaded stay visible.
                if(result == null && mAdapter.getData().size()==0){
                    showAnimFailure("当前网络状态不佳");
                }
            }

        }.executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top://点击置顶
                // Two taps within 500 ms jump to the top. Taps at 1000 and 1300 ms give 1500 >
                // 1300, so the list scrolls. The stored time starts at 0, so the very first tap
                // never jumps.
                if ((mLastTimeClickTop + 500L) > System.currentTimeMillis()) {
                    listView.setSelection(0);
                }
                mLastTimeClickTop = System.currentTimeMillis();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 拦截back按键
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open reply box; only a second Back leaves the screen.
        if (mViewReply.getVisible()) {
            mViewReply.setVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSendMsg(String msg) {

    }

    @Override
    public void onEditChange(String msg) {

    }
}
