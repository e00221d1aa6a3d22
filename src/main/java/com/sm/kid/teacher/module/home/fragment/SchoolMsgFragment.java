/*
 * Shows a teacher's home feed of class circle posts in a pull-to-refresh list. The list header
 * holds shortcut tiles, the top three class-rank portraits, an optional banner and an album badge.
 * onActivityCreated wires the views first, because every later step uses them. loadData then
 * fetches one page of class groups in the background and, on a refresh, merges in posts still
 * waiting in the local upload queue before appending the groups to the adapter; page and the
 * mFinal* fields carry the paging cursor from one load to the next. Event-bus messages trigger
 * reloads, badge updates or a re-merge of queued posts, and adapter callbacks start a class picker
 * whose result comes back through onActivityResult as a pin/unpin request.
 */
package com.sm.kid.teacher.module.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.fragment.BaseFragment;
import com.sm.kid.teacher.common.model.AdvMediaModel;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.ImageFileInfoModel;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.util.AdvertisementUtil;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.common.util.StringBLLUtil;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.common.view.PublishPickerWindow;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.message.ui.SchoolInformIndexActivity;
import com.sm.kid.teacher.module.more.ui.SignInActivity;
import com.sm.kid.teacher.module.queue.constant.UploadQueueConfig;
import com.sm.kid.teacher.module.teaching.adapter.SchoolMsgAdapter;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexQueryRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndexRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleTopRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassPeriodInfo;
import com.sm.kid.teacher.module.teaching.entity.ClassRank;
import com.sm.kid.teacher.module.teaching.entity.ClassRankRqt;
import com.sm.kid.teacher.module.teaching.entity.ClassRankRsp;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.AllFunctionActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildEvaluateIndexActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassAlbumUploadDefaultActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassCircleCreateActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassRankActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassSelectorActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.NoticeCreateActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the reply view's edit listener, the adapter's event listener (pin editing via
 * onClassSelectorShow) and the publish picker's listener (onChoose); header tiles registered with
 * setOnClickListener(this) are dispatched in onClick.
 */
public class SchoolMsgFragment extends BaseFragment implements ClassCircleReplyView.onReplyEditListener, SchoolMsgAdapter.OnEventChangeListener, PublishPickerWindow.onPickerListener {

    private ListView listView;
    private View mView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ClassCircleReplyView mViewReply;
    private SchoolMsgAdapter mAdapter;
    /**
     * Page to request on the next load-more. A refresh resets it to 0 and each successful load
     * increments it, so it is 1 after a refresh; it is also forced to 1 when a response contains a
     * named history-class group.
     */
    private int page;
    /**
     * Class id and date range of the last group in the adapter, updated after each successful
     * load; load-more queries use these instead of the user's current class and semester, so
     * paging continues inside whichever class the list has reached.
     */
    private long mFinalclassId, mFinaldateStart, mFinaldateEnd;
    /**
     * Post whose pinned classes are being edited; set in onClassSelectorShow and read when request
     * code 190 returns to onActivityResult.
     */
    private ClassCircleIndex mReady2ChangeTopModel;
    /**
     * Header portraits for ranks one to three, filled by loadClassRank or cleared when no class is
     * selected.
     */
    private ImageView imgTop1, imgTop2, imgTop3;

    private View ryAdvDisplay;
    private RatioImageView imgAdvDisplay;

    /**
     * Album badge, visible only while MsgBadgeSingleton holds the "cphoto" badge.
     */
    private View imgBadgeAlbum;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout_* attributes are not resolved
        // against the container.
        mView = inflater.inflate(R.layout.fragment_schoolmsg, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView must run first: it creates mAdapter and looks up the portraits, banner and
        // badge views that loadData, loadClassRank, refreshRedPoint and initAdv all use.
        initListView();
        initRefreshView();
        loadData(true);
        // With no current class there is no rank to fetch, so the portraits are loaded with a null
        // URI and show whatever the portrait options display for an empty image.
        if (UserSingleton.getInstance().getCurrent_classId() == 0) {
            ImageLoader.getInstance().displayImage(null, imgTop1, ImageLoadUtil.getImageOptions4Potrail());
            ImageLoader.getInstance().displayImage(null, imgTop2, ImageLoadUtil.getImageOptions4Potrail());
            ImageLoader.getInstance().displayImage(null, imgTop3, ImageLoadUtil.getImageOptions4Potrail());
        } else {
            loadClassRank();
        }
        refreshRedPoint();
        initAdv();
    }

    /**
     * Shows the banner only when AdvertisementUtil returns a model; otherwise ryAdvDisplay is left
     * in its layout state. Tapping the banner opens HTML5Activity with the original URL when one
     * is present, and the close button hides the banner and reports the banner id to
     * AdvertisementUtil.
     */
    private void initAdv() {
        final AdvMediaModel model = AdvertisementUtil.getAdvBanner(getContext());
        if (model != null) {
            ryAdvDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(model.getMedias().getOriginalUrl())) {
                        Intent intent = new Intent(getContext(), HTML5Activity.class);
                        intent.putExtra("urlstr_html", model.getMedias().getOriginalUrl());
                        getContext().startActivity(intent);
                    }
                }
            });
            ImageFileInfoModel fileInfo = model.getMedias().getFileInfo();
            // Both dimensions must be non-zero; float division by a zero height would give
            // Infinity or NaN as the ratio. When either is missing, the view keeps its own ratio.
            if (fileInfo != null && fileInfo.getWidth() != 0 && fileInfo.getHeight() != 0) {
                // Width over height, e.g. a 750x300 image gives 2.5, so the view's height follows
                // its width at that proportion.
                float ratio = (float) fileInfo.getWidth() / fileInfo.getHeight();
                imgAdvDisplay.setRatio(ratio);
            }
            ryAdvDisplay.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.imgAdvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ryAdvDisplay.setVisibility(View.GONE);
                    AdvertisementUtil.closeAdvtisement(model.getId());
                }
            });
            ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imgAdvDisplay);
        }
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected void refreshRedPoint() {
        super.refreshRedPoint();
        // The badge is cleared in onClick when the album tile is opened, so the next call here
        // hides it.
        imgBadgeAlbum.setVisibility(MsgBadgeSingleton.getInstance().containBadgeMsg("cphoto") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Event ids are handled as follows: 229 reloads from the first page, 235 re-reads badges,
        // and 3621 re-merges the upload queue into the first group without a network call.
        switch (msg.getMsgId()) {
            case 229:
                loadData(true);
                break;
            case 235:
                refreshRedPoint();
                break;
            case 3621:
                // merge the locally queued class circle posts into the first group
                List<ClassCircleIndex> dataRefresh;
                // Works on a copy of the first group's posts, so the adapter's list is untouched
                // until the result is assigned back below; with no group or no list, it starts
                // empty.
                if (mAdapter.getData().size() == 0 || mAdapter.getData().get(0).getCircleList() == null) {
                    dataRefresh = new ArrayList<>();
                } else {
                    dataRefresh = new ArrayList<>(mAdapter.getData().get(0).getCircleList());
                }
                // countOrgigal is taken before the in-flight posts are removed, so the later
                // comparison sees the net effect. Example: 5 posts with 1 sending, and 2 matching
                // queue entries: 5 → 4 → 6, so the list updates and scrolls. If the queue is now
                // empty: 5 → 4, so it updates without scrolling.
                int countOrgigal = 0, countFinal;
                if (dataRefresh != null) {
                    countOrgigal = dataRefresh.size();
                    List<ClassCircleIndex> dataDelete = new ArrayList<>();
                    // Posts flagged as sending are dropped, and the in-flight set is rebuilt from
                    // the queue read below.
                    for (ClassCircleIndex e : dataRefresh) {
                        if (e.isSending()) {
                            dataDelete.add(e);
                        }
                    }
                    dataRefresh.removeAll(dataDelete);
                } else {
                    dataRefresh = new ArrayList<>();
                }
                // The queue is stored as a serialized list in shared preferences and may be null
                // when nothing was ever queued.
                ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
                if (listClassCircle != null && listClassCircle.size() > 0) {
                    for (ClassCircleIndex e : listClassCircle) {
                        // A queued post matches when its comma-separated local class ids contain
                        // the user's class id, e.g. "12,15" with class 15. Every queued post
                        // matches when that id is 0. This test uses getClassId, while loadData
                        // queries by getCurrent_classId.
                        String[] arrClassIds = e.getLocalClassIds().split(",");
                        String curClassId = String.valueOf(UserSingleton.getInstance().getClassId());
                        boolean isContain = false;
                        for (String eInner : arrClassIds) {
                            if (curClassId.equals(eInner) || "0".equals(curClassId)) {
                                isContain = true;
                                break;
                            }
                        }
                        // The post must also belong to the signed-in user. Inserting each match at
                        // index 0 reverses queue order: queue [A, B] yields B, A, then the older
                        // posts.
                        if (isContain && e.getLocalUserId() == UserSingleton.getInstance().getUserId()) {
                            dataRefresh.add(0, e);
                        }
                    }
                }
                countFinal = dataRefresh.size();
                // Writes back only when the count changed. If the adapter has no group, the merged
                // list is discarded because there is nowhere to attach it.
                if (countFinal != countOrgigal && mAdapter.getData().size() > 0) {
                    mAdapter.getData().get(0).setCircleList(dataRefresh);
                    mAdapter.notifyDataSetChanged();
                    // Only growth scrolls to the top, so that a newly queued post is visible;
                    // shrinking after an upload leaves the scroll position alone.
                    if (countFinal > countOrgigal) {
                        listView.smoothScrollToPosition(0);
                    }
                }
                break;
        }
    }

    /**
     * Pull-to-refresh reloads only when a platform id is set; it reloads the feed from page 0 and,
     * like onActivityCreated, either clears the portraits or refetches the rank.
     */
    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UserSingleton.getInstance().getPlatformId() != 0) {
                    loadData(true);
                    if (UserSingleton.getInstance().getCurrent_classId() == 0) {
                        ImageLoader.getInstance().displayImage(null, imgTop1, ImageLoadUtil.getImageOptions4Potrail());
                        ImageLoader.getInstance().displayImage(null, imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                        ImageLoader.getInstance().displayImage(null, imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                    } else {
                        loadClassRank();
                    }
                }
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Load-more starts enabled; onPostExecute turns it off when a page returns no groups and
        // back on when one does.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    private void initListView() {
        mViewReply = (ClassCircleReplyView) mView.findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);
        // Starts with an empty group list; loadData fills it, and onEventMainThread and
        // changeDefaultClass change it in place.
        mAdapter = new SchoolMsgAdapter(getActivity(), new ArrayList<ClassCircleIndexRsp.MultiClassData>(), true, false);
        mAdapter.setViewReply(mViewReply);
        mAdapter.setOnEventChangeListener(this);
        View headerView = View.inflate(getActivity(), R.layout.header_schoolmsg, null);
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        // Any touch on the list hides an open reply box; returning false leaves the event to the
        // list, so scrolling and item taps still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mViewReply.getVisible()) {
                    mViewReply.setVisible(false);
                }
                return false;
            }
        });
        // On older platform versions addHeaderView must be called before setAdapter, so this order
        // is kept.
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        mView.findViewById(R.id.lyNotice).setOnClickListener(this);
        mView.findViewById(R.id.lyClassTable).setOnClickListener(this);
        mView.findViewById(R.id.lyAlbum).setOnClickListener(this);
        mView.findViewById(R.id.lyAllContent).setOnClickListener(this);
        mView.findViewById(R.id.imgAddItem).setOnClickListener(this);
        mView.findViewById(R.id.lyClassRank).setOnClickListener(this);
        mView.findViewById(R.id.lySignin).setOnClickListener(this);

        imgTop1 = (ImageView) mView.findViewById(R.id.imgTop1);
        imgTop2 = (ImageView) mView.findViewById(R.id.imgTop2);
        imgTop3 = (ImageView) mView.findViewById(R.id.imgTop3);

        imgAdvDisplay = (RatioImageView) mView.findViewById(R.id.imgAdvDisplay);
        ryAdvDisplay = mView.findViewById(R.id.ryAdvDisplay);

        initLoadingComponent(mView);
        imgBadgeAlbum = mView.findViewById(R.id.imgBadgeAlbum);
    }

    /**
     * Required by onReplyEditListener; this fragment takes no action when a reply is sent or
     * edited.
     */
    @Override
    public void onSendMsg(String msg) {

    }

    @Override
    public void onEditChange(String msg) {

    }

    /**
     * Five tiles (publish, album, class table, all functions, class rank) show a toast and stop
     * when appType is 0 and no class is assigned; notice and sign-in have no such check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddItem:
                if (UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() == 0) {
                    DialogUtil.ToastMsg(getContext(), "您尚未分配班级");
                    return;
                }
                // The picker receives whether appType is 0 and whether the user has a non-zero
                // master class id; its choice comes back through onChoose.
                new PublishPickerWindow(getActivity()).show(v, this, UserSingleton.getInstance().getAppType() == 0, !(UserSingleton.getInstance().getClassId4Master() == 0));
                break;
            case R.id.lyNotice:
                startActivity(new Intent(getActivity(), SchoolInformIndexActivity.class));
                break;
            case R.id.lyAlbum:
                if (UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() == 0) {
                    DialogUtil.ToastMsg(getContext(), "您尚未分配班级");
                    return;
                }
                // Clearing the badge before launch means the next refreshRedPoint hides the album
                // badge.
                MsgBadgeSingleton.getInstance().removeBadgeMsg("cphoto");
                startActivity(new Intent(getActivity(), ClassAlbumIndexDefaultActivity.class));
                break;
            case R.id.lyClassTable:
                if (UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() == 0) {
                    DialogUtil.ToastMsg(getContext(), "您尚未分配班级");
                    return;
                }
                Intent intent = new Intent(getActivity(), SyllabusActivity.class);
                startActivity(intent);
                break;
            case R.id.lyAllContent:
                if (UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() == 0) {
                    DialogUtil.ToastMsg(getContext(), "您尚未分配班级");
                    return;
                }
                startActivity(new Intent(getActivity(), AllFunctionActivity.class));
                break;
            case R.id.lyClassRank:
                if (UserSingleton.getInstance().getAppType() == 0 && UserSingleton.getInstance().getClassId() == 0) {
                    DialogUtil.ToastMsg(getContext(), "您尚未分配班级");
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ClassRankActivity.class));
                break;
            case R.id.lySignin:
                userSignin();
                break;
        }
    }

    /**
     * A refresh requests page 0 for the user's current class and semester dates. A load-more
     * requests the stored page with the class and dates saved from the last loaded group. The
     * full-screen loading state is shown only for a refresh over an empty list, so pulling over
     * existing posts does not blank the screen.
     */
    private void loadData(final Boolean isRefresh) {
        if (isRefresh && mAdapter.getCount() == 0) {
            setLoadingStatus(LoadingStatus.Loading);
        }
        final ClassCircleIndexQueryRqt rqt = new ClassCircleIndexQueryRqt();
        TeacherUserInfo.UserInfo u = UserSingleton.getInstance();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setPage(isRefresh ? 0 : page);
        rqt.setPageSize(10);
        if (isRefresh) {
            rqt.setClassId(u.getCurrent_classId());
            rqt.setDateStart(u.getSemesterDateStart());
            rqt.setDateEnd(u.getSemesterDateEnd());
        } else {
            rqt.setClassId(mFinalclassId);
            rqt.setDateStart(mFinaldateStart);
            rqt.setDateEnd(mFinaldateEnd);
        }
        rqt.setTeacherId(UserSingleton.getInstance().getTeacherId());
        new AsyncTaskWithProgressT<ClassCircleIndexRsp>() {
            @Override
            protected ClassCircleIndexRsp doInBackground(Void... params) {
                // The result may be null when the call fails; every later step checks for that.
                ClassCircleIndexRsp model = HttpCommand.genericMethod(null, rqt, "https://appservice.kidschool.example/kid4/school/class/teacherIndex", ClassCircleIndexRsp.class);
                // The "forum" badge is cleared only by a successful refresh, not by load-more.
                if (model != null && model.isSuc() && isRefresh) {
                    if (MsgBadgeSingleton.getInstance().containBadgeMsg("forum")) {
                        MsgBadgeSingleton.getInstance().removeBadgeMsg("forum");
                    }
                }

                if (isRefresh) {
                    // prepend the posts still waiting in the upload queue
                    ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
                    if (listClassCircle != null && listClassCircle.size() > 0) {
                        // When the call failed but queued posts exist, a response with one empty
                        // group is built so the queued posts can still be shown.
                        if (model == null) {
                            model = new ClassCircleIndexRsp();
                            List<ClassCircleIndexRsp.MultiClassData> multis = new ArrayList<>();
                            ClassCircleIndexRsp.MultiClassData mult = new ClassCircleIndexRsp.MultiClassData();
                            List<ClassCircleIndex> classCirclelist = new ArrayList<>();
                            mult.setCircleList(classCirclelist);
                            multis.add(mult);
                            model.setData(multis);
                        }
                        model.setFlag(0);
                        for (ClassCircleIndex e : listClassCircle) {
                            String[] arrClassIds = e.getLocalClassIds().split(",");
                            String curClassId = String.valueOf(UserSingleton.getInstance().getClassId());
                            boolean isContain = false;
                            for (String eInner : arrClassIds) {
                                if (curClassId.equals(eInner) || "0".equals(curClassId)) {
                                    isContain = true;
                                    break;
                                }
                            }
                            // Same class and user match as in onEventMainThread, and it requires
                            // at least one group to attach to.
                            if (isContain && e.getLocalUserId() == UserSingleton.getInstance().getUserId() && model.getData() != null && model.getData().size() > 0) {
                                if (model.getData().get(0).getCircleList() == null) {
                                    model.getData().get(0).setCircleList(new ArrayList<ClassCircleIndex>());
                                }
                                // Both branches put the queued post first in the first group, so
                                // queued posts end up above the server posts in reverse queue
                                // order.
                                if (model.getData().get(0).getCircleList().size() > 0) {
                                    model.getData().get(0).getCircleList().add(0, e);
                                } else {
                                    model.getData().get(0).getCircleList().add(e);
                                }
                            }
                        }
                    }
                }

                return model;
            }

            @Override
            protected void onPostExecute(ClassCircleIndexRsp result) {
                super.onPostExecute(result);
                // The fragment may have been detached while the request ran; its views and
                // activity must not be touched then.
                if (!isAdded()) {
                    return;
                }
                // Both spinners stop whatever the outcome, so a failed request does not leave the
                // indicator running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (result != null && result.isSuc()) {
                    if (isRefresh) {
                        // Reset then increment: after a refresh page is 1, so the next load-more
                        // asks for page 1 after the page 0 just shown.
                        page = 0;
                        mAdapter.getData().clear();
                    }
                    page++;
                    if (result.getData() != null && result.getData().size() > 0) {
                        boolean isHistoryClassData = false;
                        // The history flag carries over from the last loaded item, so once a
                        // history class is reached, later pages stay marked as history.
                        if (mAdapter.getCount() > 0) {
                            isHistoryClassData = mAdapter.getItem(mAdapter.getCount() - 1).isHistoryClassData();
                        }

                        for (int n = 0, size = result.getData().size(); n < size; n++) {
                            ClassCircleIndexRsp.MultiClassData multiData = result.getData().get(n);
                            if (multiData.getCircleList() != null) {
                                for (int i = 0; i < multiData.getCircleList().size(); i++) {
                                    ClassCircleIndex model = multiData.getCircleList().get(i);

                                    // A group with a class name starts history data: its first
                                    // post carries a ClassPeriodInfo header with the name and
                                    // dates, and page restarts at 1 for that class. Example:
                                    // groups [current, "Class B"] mark Class B's posts as history,
                                    // and the cursor set below moves to Class B.
                                    if (multiData.getClassName() != null) {
                                        if (i == 0) {
                                            ClassPeriodInfo info = new ClassPeriodInfo();
                                            info.setClassName(multiData.getClassName());
                                            info.setStartTime(multiData.getDateStart());
                                            info.setEndTime(multiData.getDateEnd());
                                            model.setClassPeriodInfo(info);
                                            page = 1;
                                        }
                                        isHistoryClassData = true;
                                    }
                                    // Every post gets its group's date range and the current
                                    // history flag, which the adapter can read per row.
                                    model.setHistoryClassData(isHistoryClassData);
                                    model.setDateStart(multiData.getDateStart());
                                    model.setDateEnd(multiData.getDateEnd());

                                    // Posts without a class id inherit the class id the request
                                    // was made for.
                                    if (model.getClassId() == 0) {
                                        model.setClassId(rqt.getClassId());
                                    }
                                }
                            }
                            // Groups are appended even if their post list is null, so the cursor
                            // below still advances to them.
                            mAdapter.getData().add(multiData);
                        }
                        mAdapter.notifyDataSetChanged();
                        // After a load-more, the list scrolls down 30dp over 300 ms after a 300 ms
                        // delay, which brings newly appended rows into view.
                        if (!isRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        // A successful page with no groups means the end was reached; load-more
                        // stays off until a later load returns data.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // Saves the last group's class and dates as the cursor for the next load-more.
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        List<ClassCircleIndexRsp.MultiClassData> muti = mAdapter.getData();
                        ClassCircleIndexRsp.MultiClassData lastClassData = mAdapter.getData().get(muti.size() - 1);
                        mFinaldateStart = lastClassData.getDateStart();
                        mFinaldateEnd = lastClassData.getDateEnd();
                        mFinalclassId = lastClassData.getClassId();
                    }

                    if (mAdapter.getCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingBlank);
                    } else {
                        setLoadingStatus(LoadingStatus.LoadingOK);
                    }
                } else {
                    // On failure the failure screen appears only when nothing is listed; existing
                    // posts stay in place.
                    if (mAdapter.getCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingFailure);
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * Handles the class picker started by onClassSelectorShow with request code 190. A result
     * other than RESULT_OK, or a missing post, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 190:
                    if (mReady2ChangeTopModel != null) {
                        ArrayList<PlatformClass> listClass = (ArrayList<PlatformClass>) data.getSerializableExtra("model");
                        StringBuilder sbTop = new StringBuilder();
                        StringBuilder sbUnTop = new StringBuilder();
                        StringBuilder sbCurrentTop = new StringBuilder();
                        String strClassIds = mReady2ChangeTopModel.getTop_classIds();
                        // The set difference between the previous pins and the new selection.
                        // Example: previous "1,2,", selected {2, 3} gives unTop "1,", top "3," and
                        // current "2,3,". Empty tokens from the trailing comma are skipped.
                        String[] arrClassIds = strClassIds.split(",");
                        List<String> listCurrentIds = new ArrayList<>();
                        for (String eId : arrClassIds) {
                            if (!TextUtils.isEmpty(eId)) {
                                listCurrentIds.add(eId);
                                boolean isUnTopClassId = false;
                                for (PlatformClass e : listClass) {
                                    if (String.valueOf(e.getClassId()).equals(eId)) {
                                        isUnTopClassId = true;
                                        break;
                                    }
                                }
                                if (!isUnTopClassId) {
                                    sbUnTop.append(eId).append(",");
                                    listCurrentIds.remove(eId);
                                }
                            }
                        }
                        // classes selected now that were not on top before
                        for (PlatformClass e : listClass) {
                            if (!Arrays.asList(arrClassIds).contains(String.valueOf(e.getClassId()))) {
                                sbTop.append(e.getClassId()).append(",");
                                listCurrentIds.add(String.valueOf(e.getClassId()));
                            }
                        }
                        for (String e : listCurrentIds) {
                            sbCurrentTop.append(e).append(",");
                        }
                        final ClassCircleTopRqt rqt = new ClassCircleTopRqt();
                        rqt.setArticleId(mReady2ChangeTopModel.getArticleId());
                        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                        // The top and untop lists are trimmed with removeSuffix; currentTops keeps
                        // its trailing comma.
                        rqt.setTopClassIds(StringBLLUtil.removeSuffix(sbTop.toString(), 1));
                        rqt.setUnTopClassIds(StringBLLUtil.removeSuffix(sbUnTop.toString(), 1));
                        rqt.setCurrentTops(sbCurrentTop.toString());
                        // Empty lists become null so they are left unset in the request; when both
                        // are null nothing changed, a toast says no pin action was chosen, and no
                        // request is made.
                        if (TextUtils.isEmpty(rqt.getTopClassIds())) {
                            rqt.setTopClassIds(null);
                        }
                        if (TextUtils.isEmpty(rqt.getUnTopClassIds())) {
                            rqt.setUnTopClassIds(null);
                        }
                        if (rqt.getTopClassIds() == null && rqt.getUnTopClassIds() == null) {
                            DialogUtil.ToastMsg(getActivity(), "没有选择置顶操作");
                            return;
                        }
                        // The adapter receives both the request and the post for the pin change.
                        mAdapter.changeTopStatus(rqt, mReady2ChangeTopModel);
                    }
                    break;
            }
        }
    }

    /**
     * Fetches the current class's rank and fills up to three portraits in order, loading null into
     * any position the list does not reach. A failed request leaves the portraits as they were.
     */
    private void loadClassRank() {
        final ClassRankRqt rqt = new ClassRankRqt();
        rqt.setClassId(UserSingleton.getInstance().getCurrent_classId());
        new AsyncTaskWithProgressT<ClassRankRsp>() {
            @Override
            protected ClassRankRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, rqt, "https://appservice.kidschool.example/kid4/school/class/classRank", ClassRankRsp.class);
            }

            @Override
            protected void onPostExecute(ClassRankRsp result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                // The isAdded test is repeated here; the early return above already covers it.
                if (result != null && result.isSuc() && isAdded()) {
                    List<ClassRank> listRank = result.getData();
                    if (listRank != null && listRank.size() > 0) {
                        if (listRank.size() > 0) {
                            ImageLoader.getInstance().displayImage(listRank.get(0).getHeadURL(), imgTop1, ImageLoadUtil.getImageOptions4Potrail());
                        } else {
                            ImageLoader.getInstance().displayImage(null, imgTop1, ImageLoadUtil.getImageOptions4Potrail());
                        }
                        if (listRank.size() > 1) {
                            ImageLoader.getInstance().displayImage(listRank.get(1).getHeadURL(), imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                        } else {
                            ImageLoader.getInstance().displayImage(null, imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                        }
                        if (listRank.size() > 2) {
                            ImageLoader.getInstance().displayImage(listRank.get(2).getHeadURL(), imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                        } else {
                            ImageLoader.getInstance().displayImage(null, imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(null, imgTop1, ImageLoadUtil.getImageOptions4Potrail());
                        ImageLoader.getInstance().displayImage(null, imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                        ImageLoader.getInstance().displayImage(null, imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * Posts an empty request to the sign-in endpoint with a progress message, and opens
     * SignInActivity only on success; on failure nothing is shown here.
     */
    private void userSignin() {
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), new BaseRequest(), "https://appservice.kidschool.example/kid4/user/signIdn", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.isSuc()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                }
            }
        }.setContext(getActivity()).setFragment(this).executeImmediately();
    }

    /**
     * Clears the list at once so the previous class's posts are not shown while loading. Because
     * the adapter is now empty, loadData(true) shows the full loading state.
     */
    public void changeDefaultClass() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        loadClassRank();
        loadData(true);
    }

    /**
     * Builds two class lists for the picker. The preselected list holds the post's pinned ids
     * (split drops trailing empty tokens, and leading ones are skipped). The KEY_DISABLE_CLASS
     * list holds the post's class ids, or all the user's classes when classIds is exactly "0,".
     * Example: top "5," and classIds "5,8," give preselected [5] and range [5, 8].
     */
    @Override
    public void onClassSelectorShow(ClassCircleIndex model) {
        mReady2ChangeTopModel = model;
        ArrayList<PlatformClass> mListClass;
        mListClass = new ArrayList<>();
        String[] arrClassIds;
        if (!TextUtils.isEmpty(model.getTop_classIds())) {
            arrClassIds = model.getTop_classIds().split(",");
        } else {
            arrClassIds = new String[]{};
        }
        for (String e : arrClassIds) {
            PlatformClass eModel = new PlatformClass();
            if (!TextUtils.isEmpty(e)) {
                eModel.setClassId(Long.parseLong(e));
                mListClass.add(eModel);
            }
        }
        ArrayList<PlatformClass> mListRange;
        mListRange = new ArrayList<>();
        if (!"0,".equals(model.getClassIds())) {
            if (!TextUtils.isEmpty(model.getClassIds())) {
                arrClassIds = model.getClassIds().split(",");
            } else {
                arrClassIds = new String[]{};
            }
            for (String e : arrClassIds) {
                PlatformClass eModel = new PlatformClass();
                eModel.setClassId(Long.parseLong(e));
                mListRange.add(eModel);
            }
        } else {
            mListRange = new ArrayList<>(UserSingleton.getInstance().getClassInfos());
        }
        Intent intent = new Intent(getActivity(), ClassSelectorActivity.class);
        intent.putExtra("KEY_MUTIL_CHOICE", true);
        intent.putExtra("KEY_CLASS_ID_LIST", mListClass);
        intent.putExtra("KEY_DISABLE_CLASS", mListRange);
        ((BaseFragmentActivity) getActivity()).startActivityForResultNormal(intent, 190);
    }

    /**
     * Each publish type opens its own screen; the checks are independent ifs, but a type matches
     * at most one of them.
     */
    @Override
    public void onChoose(PublishPickerWindow.MSG_PUBLISH_TYPE type) {
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.ClASSCIRCLE) {
            startActivity(new Intent(getContext(), ClassCircleCreateActivity.class));
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.ALBUM) {
            startActivity(new Intent(getContext(), ClassAlbumUploadDefaultActivity.class));
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.COOKBOOK) {
            startActivity(new Intent(getContext(), CookBookActivity.class));
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.SYLLABUS) {
            startActivity(new Intent(getContext(), SyllabusActivity.class));
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.NOTICE_CLASS) {
            // When appType is 0, the user's own class is passed as the single notice target;
            // otherwise no class list is passed.
            if (UserSingleton.getInstance().getAppType() == 0) {
                ArrayList<PlatformClass> listNotify = new ArrayList<>();
                PlatformClass model = new PlatformClass();
                model.setClassId(UserSingleton.getInstance().getClassId());
                model.setClassName(UserSingleton.getInstance().getClassName());
                listNotify.add(model);
                Intent intent = new Intent(getContext(), NoticeCreateActivity.class);
                intent.putExtra("title", "发家长通知");
                intent.putExtra("type", "class");
                intent.putExtra("model", listNotify);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), NoticeCreateActivity.class);
                intent.putExtra("title", "发家长通知");
                intent.putExtra("type", "class");
                startActivity(intent);
            }
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.NOTICE_DEPART) {
            Intent intent = new Intent(getContext(), NoticeCreateActivity.class);
            intent.putExtra("title", "发教师通知");
            intent.putExtra("type", "dept");
            startActivity(intent);
        }
        if (type == PublishPickerWindow.MSG_PUBLISH_TYPE.EVALUATE) {
            startActivity(new Intent(getContext(), ChildEvaluateIndexActivity.class));
        }
    }

    /**
     * Returns false before initListView has run, when mViewReply is still null.
     */
    public boolean isReplyViewVisible() {
        return mViewReply != null ? mViewReply.getVisible() : false;
    }

    /**
     * Hides the reply view with setVisibility, unlike the list's touch handler, which uses
     * setVisible(false).
     */
    public void setReplyViewHidden() {
        mViewReply.setVisibility(View.GONE);
    }

    /**
     * Jumps to the first row without animation; skipped when the fragment is not attached.
     */
    public void smooth2Top() {
        if (isAdded()) {
            listView.setSelection(0);
        }
    }
}
