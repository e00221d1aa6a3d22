/*
 * Shows a teacher's class photo and video album, grouped into one section per day, for one
 * calendar month and one class or the whole school. The month range lives in mCalendarStart and
 * mCalendarEnd. Pulling down moves to the next month, and loading more pages through the current
 * month before stepping back a month. Every load goes through loadData, which pages 40 items at a
 * time and merges each page into the day sections. Selection events posted on the EventBus collect
 * photo URLs into photoURLs, which drives edit mode, the delete button and the confirm dialogs
 * shown before anything would throw the selection away.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.MediaPlayEntity;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.BirthdayPickDialog;
import com.sm.kid.teacher.common.view.SelectBirthdayDao;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.teaching.adapter.ClassAlbumListDefaultAdapter;
import com.sm.kid.teacher.module.teaching.adapter.ClassListAdapter;
import com.sm.kid.teacher.module.teaching.adapter.PhotoAdapter;
import com.sm.kid.teacher.module.teaching.entity.AlbumBatchDeleteRqt;
import com.sm.kid.teacher.module.teaching.entity.AlbumData;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumListDefaultRsp;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumListRqt;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.Photo;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRqt;
import com.sm.kid.teacher.module.teaching.entity.PlatformClassRsp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 班级相册
 */
public class ClassAlbumIndexDefaultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView classListView;
    private ClassListAdapter mClassListAdapter;
    private BirthdayPickDialog picker;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ClassAlbumListDefaultAdapter mAdapter;
    /**
     * Class whose photos are requested; 0 is the whole-school entry that loadClassList adds and
     * that event 3621 picks for app type 1.
     */
    private long classId;
    /**
     * Next page index to request; loadData resets it to 0 on a fresh load and increments it after
     * each successful response.
     */
    private int mPage = 0;
    private TextView txtQueue, txtCurDay, txtClassName;
    /**
     * Static so getCheckPhotoCount can read the number of selected items without an instance; it
     * must be reset whenever the selection is dropped, or the delete label goes out of step with
     * photoURLs.
     */
    private static int checkPhotoCount;
    private String articleId;
    /**
     * Selected media URLs, each followed by a comma (for example "a,b,"). A non-empty value means
     * edit mode, and every month or class switch asks before clearing it.
     */
    private String photoURLs = "";
    /**
     * Set once the current month has no further pages (an empty page or fewer than 40 items). The
     * next load-more then steps back a month instead of asking for another page.
     */
    private boolean isReplaceMouth;
    private View ryQueue;
    /**
     * Non-zero when the screen was opened for one day; that mode hides month and class controls
     * and turns off swiping.
     */
    private long createdTime;
    private ArrayList<MediaPlayEntity> mediaData = new ArrayList<>();
    private HistoryClass hsModel;
    private long photoclassId;
    /**
     * Month range sent to the server: start is 00:00 on day 1 and end is 00:00 on the month's last
     * day; both stay null in the single-day mode.
     */
    private Calendar mCalendarStart;
    private Calendar mCalendarEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_list_default);
        super.onCreate(savedInstanceState);
        classId = UserSingleton.getInstance().getClassId();
        // The count is static and outlives earlier instances of this screen, so a new screen
        // starts with nothing selected.
        checkPhotoCount = 0;
    }

    /**
     * Fetches the teacher's classes for the class drop-down; initView calls it only when the app
     * type is 1.
     */
    private void loadClassList() {

        PlatformClassRqt param = new PlatformClassRqt();
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());

        new AsyncTaskWithProgressT<PlatformClassRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected PlatformClassRsp doInBackground(Void... params) {


                return HttpCommand.genericMethod(ClassAlbumIndexDefaultActivity.this,
                        param, "https://appservice.example/kid4/teacher/class/listClass",
                        PlatformClassRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformClassRsp result) {
                super.onPostExecute(result);
                if (ClassAlbumIndexDefaultActivity.this.isFinishing()) // 页面已经被销毁
                    return;

                // Stops any pull-to-refresh spinner, whether or not the request succeeded.
                swipeToLoadLayout.setRefreshing(false);
                if (result == null || !result.isSuc()) {
                    return;
                }

                mClassListAdapter.clear();

                // A synthetic entry with classId 0 and the whole-school name goes first, and the
                // arrow is shown, only when the server returns at least one class; otherwise the
                // list stays empty.
                if (result.getData() != null && result.getData().size() > 0) {
                    PlatformClass platformClass = new PlatformClass();
                    platformClass.setClassId(0);
                    platformClass.setClassName("全园");
                    findViewById(R.id.classArrow).setVisibility(View.VISIBLE);
                    mClassListAdapter.add(platformClass);
                    mClassListAdapter.addAll(result.getData());
                    mClassListAdapter.notifyDataSetChanged();
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Reads the launch extras and picks one of two modes. A non-zero createdTime gives a read-only
     * single-day view; otherwise the current month view is set up with the class drop-down and the
     * swipe listeners. Passed-in mediaData is shown directly, and in all other cases loadData
     * runs.
     */
    @Override
    public void initView() {
        super.initView();
        hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        mediaData = (ArrayList<MediaPlayEntity>) getIntent().getSerializableExtra("mediaData");
        articleId = getIntent().getStringExtra("articleId");
        createdTime = getIntent().getLongExtra("createdTime", 0);
        photoclassId = getIntent().getLongExtra("photoclassId", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("相册");
        txtQueue = (TextView) findViewById(R.id.txtQueue);
        ryQueue = findViewById(R.id.ryQueue);
        ryQueue.setOnClickListener(this);
        // Overrides the classId set in onCreate with the class last chosen for querying.
        classId = UserSingleton.getInstance().getQueryClassId();
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("添加");
        mAdapter = new ClassAlbumListDefaultAdapter(this, 0, 0, new ArrayList<AlbumData>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Single-day mode: the title becomes the day, the month/class bar and the add button are
        // hidden, and PhotoAdapter is told not to allow checking items.
        if (createdTime != 0) {
            findViewById(R.id.secondView).setVisibility(View.GONE);
            right_btn.setVisibility(View.GONE);
            title.setText(TimeUtil.dealTime20(new Date(TimeUtil.getTimestampWithoutHMS(createdTime))));
            PhotoAdapter.setNotAllowCheck(true);
        } else {
            PhotoAdapter.setNotAllowCheck(false);
            //主要用来获取月初和月末
            mCalendarStart = Calendar.getInstance();
            mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarStart.set(Calendar.MINUTE, 0);
            mCalendarStart.set(Calendar.SECOND, 0);
            mCalendarStart.set(Calendar.MILLISECOND, 0);
            mCalendarStart.set(Calendar.DATE, mCalendarStart.getActualMinimum(Calendar.DATE));
            //取得月末
            mCalendarEnd = Calendar.getInstance();
            mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarEnd.set(Calendar.MINUTE, 0);
            mCalendarEnd.set(Calendar.SECOND, 0);
            mCalendarEnd.set(Calendar.MILLISECOND, 0);
            mCalendarEnd.set(Calendar.DATE, mCalendarEnd.getActualMaximum(Calendar.DATE));
            txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
            txtClassName = (TextView) findViewById(R.id.txtClassName);
            classListView = (ListView) findViewById(R.id.listClass);
            mClassListAdapter = new ClassListAdapter(this, 0, 0, new ArrayList<PlatformClass>());
            classListView.setAdapter(mClassListAdapter);
            // An empty query class name means no class was chosen, so the whole-school label is
            // shown.
            if (TextUtils.isEmpty(UserSingleton.getInstance().getQueryClassName())) {
                txtClassName.setText("全园");
            } else {
                txtClassName.setText(UserSingleton.getInstance().getQueryClassName());
            }
            // Only app type 1 gets the class drop-down and its list request; other types stay on
            // the query class.
            if (UserSingleton.getInstance().getAppType() == 1) {
                findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
                findViewById(R.id.llClassName).setVisibility(View.VISIBLE);
                loadClassList();
            }
            loadData(true);
            classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // A non-empty selection would be lost on switching class, so the user confirms
                    // first; confirming clears the selection and edit labels, then reloads page 0
                    // of the chosen class.
                    if (!TextUtils.isEmpty(photoURLs)) {
                        DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "是否放弃编辑并加载其他班级的照片？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                photoURLs = "";
                                right_btn.setText("添加");
                                checkPhotoCount = 0;
                                back.setText("返回");
                                String className = mClassListAdapter.getItem(position).getClassName();
                                if (!TextUtils.isEmpty(className)) {
                                    txtClassName.setText(className);
                                }
                                classListView.setVisibility(View.GONE);
                                mPage = 0;
                                classId = mClassListAdapter.getItem(position).getClassId();
                                loadData(true);
                            }
                        }, new DialogInterface.OnClickListener() {
                            // Declining keeps the selection and only stops any spinner left by the
                            // swipe layout.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        });
                    } else {
                        String className = mClassListAdapter.getItem(position).getClassName();
                        if (!TextUtils.isEmpty(className)) {
                            txtClassName.setText(className);
                        }
                        classListView.setVisibility(View.GONE);
                        mPage = 0;
                        classId = mClassListAdapter.getItem(position).getClassId();
                        loadData(true);
                    }
                }
            });
        }
        // Media passed in by the caller become a single day section without a network call. Images
        // become type "P" and the rest type "V" with their video URL, and each is tagged with
        // photoclassId.
        if (mediaData != null && mediaData.size() > 0) {
            List<Photo> photosFinal = new ArrayList<>();
            AlbumData dataAlbum = new AlbumData();
            for (MediaPlayEntity entity : mediaData) {
                Photo photo = new Photo();
                photo.setPhotoUrl(entity.getImageURL());
                if (entity.isPhoto()) {
                    photo.setMediaType("P");
                } else {
                    photo.setMediaType("V");
                    photo.setVideoUrl(entity.getVideoURL());
                }
                photo.setClassId(photoclassId);
                photosFinal.add(photo);
            }
            dataAlbum.setListPhoto(photosFinal);
            // The section title comes from createdTime with the time of day removed; with
            // createdTime 0 this is the epoch day.
            dataAlbum.setTitle(TimeUtil.dealTime20(new Date(TimeUtil.getTimestampWithoutHMS(createdTime))));
            mAdapter.clear();
            mAdapter.getData().add(dataAlbum);
            mAdapter.notifyDataSetChanged();
        } else {
            loadData(true);
        }
        // The listeners below, and the result callbacks of loadData and loadClassList, use this
        // field, so it must be set before any of them runs.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Single-day mode turns off both swipe directions because there are no month ranges to
        // move through; dismissAnimStatus clears the loading state.
        if (createdTime != 0) {
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            dismissAnimStatus();
        } else {
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(photoURLs)) {
                    DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "是否放弃编辑并加载其他月份的照片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            photoURLs = "";
                            checkPhotoCount = 0;
                            forwardMothPhoto();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    });
                } else {
                    forwardMothPhoto();
                }
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Confirms only when load-more would really change month, which is the same test
                // loadMorePhoto uses. Fetching another page of the same month keeps the selection.
                if (!TextUtils.isEmpty(photoURLs) && (isReplaceMouth || mAdapter.getData().size() == 0)) {
                    DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "是否放弃编辑并加载其他月份的照片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            photoURLs = "";
                            checkPhotoCount = 0;
                            loadMorePhoto();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    });
                } else {
                    loadMorePhoto();
                }
            }
        });
    }

    /**
     * Requests one page of media and merges it into the adapter's day sections. isNeedAnim true
     * means a fresh load: it shows the loading animation, clears isReplaceMouth, requests page 0
     * and replaces the list on success. False appends the next page. With hsModel set it asks the
     * history endpoint, sending no class, dates or paging; otherwise mCalendarStart and
     * mCalendarEnd must be set.
     */
    private void loadData(final boolean isNeedAnim) {
        ClassAlbumListRqt param = new ClassAlbumListRqt();
        final String url;
        if (isNeedAnim) {
            isReplaceMouth = false;
            showAnimLoading();
            mPage = 0;
        }
        if (hsModel == null) {
            param.setPlatformId(UserSingleton.getInstance().getPlatformId());
            param.setTeacherId(UserSingleton.getInstance().getTeacherId());
            param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
            param.setClassId(classId);
            param.setDateStart(mCalendarStart.getTimeInMillis());
            param.setDateEnd(mCalendarEnd.getTimeInMillis());
            param.setPage(mPage);
            param.setPageSize(40);
            url = "https://appservice.example/kid4/school/class/getPhotoList";
        } else {
            param.setTeacherId(0);
            param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
            url = "https://appservice.example/kid4/school/class/history/albumList";
        }
        new AsyncTaskWithProgressT<ClassAlbumListDefaultRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ClassAlbumListDefaultRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ClassAlbumIndexDefaultActivity.this,
                        param, url,
                        ClassAlbumListDefaultRsp.class);
            }

            @Override
            protected void onPostExecute(ClassAlbumListDefaultRsp result) {
                super.onPostExecute(result);
                if (ClassAlbumIndexDefaultActivity.this.isFinishing()) // 页面已经被销毁
                    return;

                // Both spinners are stopped here, so callers never stop them on success or
                // failure.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // On failure the list is left as it was, and load-more is turned off. The failure
                // message is shown only when nothing is on screen; otherwise the loading overlay
                // is just removed.
                if (result == null || !result.isSuc()) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    if (mAdapter.getData().size() == 0)
                        showAnimFailure("当前网络状态不佳");
                    else
                        dismissAnimStatus();
                    return;
                }

                // The old list is cleared only after a successful response, so a failed fresh load
                // keeps what is showing.
                if (isNeedAnim) {
                    mPage = 0;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Points at the next page: a first load of page 0 leaves mPage at 1, so the next
                // load-more asks for page 1.
                mPage++;
                dismissAnimStatus();


                if (result.getData() != null && result.getData().size() > 0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    List<ClassAlbumListDefaultRsp.DataBean> dataList = result.getData();
                    List<Photo> photos = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        Photo photo = new Photo();
                        ClassAlbumListDefaultRsp.DataBean data = dataList.get(i);
                        photo.setCreatedTime(data.getCreatedTime());
                        photo.setPhotoUrl(data.getPhotoUrl());
                        photo.setVideoUrl(data.getVideoUrl());
                        photo.setClassId(data.getClassId());
                        photo.setClassName(data.getClassName());
                        photo.setMediaType(data.getMediaType());
                        photo.setPhotoId(data.getPhotoId());
                        photos.add(photo);
                    }
                    // Groups photos into day sections by timestamps with the time of day removed.
                    // A new section starts each time the day differs from the previous photo's
                    // day. Photos from the same day as the last shown section keep going into that
                    // section until the first different day.
                    long lastDayTime = 0;   // 前一页最后一张照片的日期
                    List<Photo> photosFinal = new ArrayList<>();
                    List<AlbumData> albumDatas = new ArrayList<>();
                    AlbumData dataAlbum = new AlbumData();
                    boolean useLastPageDataAlum = false;
                    // Takes the last photo of the last existing section as the starting day, so a
                    // day split across two pages stays in one section.
                    if (mAdapter.getData().size() > 0) {
                        AlbumData dataAlbumLast = mAdapter.getData().get(mAdapter.getData().size() - 1);
                        lastDayTime = TimeUtil.getTimestampWithoutHMS(dataAlbumLast.getListPhoto().get(dataAlbumLast.getListPhoto().size() - 1).getCreatedTime());
                        useLastPageDataAlum = true;
                    }
                    // Trace with an existing last section for day A and a page of days A, A, B, C,
                    // C. Both A photos go into the existing section. At B, nothing has been
                    // collected yet, so a new B section is started. At C, the B section is flushed
                    // and a C section is started. The second C is the last item, so the C section
                    // is flushed too. Two sections are added.
                    for (int i = 0; i < photos.size(); i++) {
                        long currentDayTime = TimeUtil.getTimestampWithoutHMS(photos.get(i).getCreatedTime());
                        if (useLastPageDataAlum && currentDayTime == lastDayTime) {
                            mAdapter.getData().get(mAdapter.getData().size() - 1).getListPhoto().add(photos.get(i));
                        } else {
                            useLastPageDataAlum = false;
                            // With no existing sections, lastDayTime is 0 at the first photo; it
                            // takes that photo's day and title, so the equal-day branch below
                            // collects the photo.
                            if (lastDayTime == 0) {
                                lastDayTime = TimeUtil.getTimestampWithoutHMS(photos.get(i).getCreatedTime());
                                dataAlbum.setTitle(TimeUtil.dealTime20(new Date(lastDayTime)));
                            }
                            // A day change flushes the section being built, unless it is empty,
                            // which happens just after leaving the carried-over section. It then
                            // starts a new section with this photo.
                            if (lastDayTime != currentDayTime) {
                                if (photosFinal != null && photosFinal.size() > 0) {
                                    dataAlbum.setListPhoto(photosFinal);
                                    albumDatas.add(dataAlbum);
                                }
                                dataAlbum = new AlbumData();
                                photosFinal = new ArrayList<>();
                                dataAlbum.setTitle(TimeUtil.dealTime20(new Date(currentDayTime)));
                                photosFinal.add(photos.get(i));
                                // The last item has no later day change to flush its section, so
                                // it is flushed here; both branches need this check.
                                if (i == (photos.size() - 1)) {
                                    if (photosFinal != null && photosFinal.size() > 0) {
                                        dataAlbum.setListPhoto(photosFinal);
                                        albumDatas.add(dataAlbum);
                                    }
                                }
                            } else {
                                photosFinal.add(photos.get(i));
                                if (i == (photos.size() - 1)) {
                                    if (photosFinal != null && photosFinal.size() > 0) {
                                        dataAlbum.setListPhoto(photosFinal);
                                        albumDatas.add(dataAlbum);
                                    }
                                }
                            }
                        }
                        // Each photo's day becomes the comparison value for the next photo.
                        lastDayTime = TimeUtil.getTimestampWithoutHMS(photos.get(i).getCreatedTime());
                    }
                    mAdapter.getData().addAll(albumDatas);
                    mAdapter.notifyDataSetChanged();
                    // Fewer than the 40 requested means the month is used up, so the next
                    // load-more moves to the previous month.
                    if (result.getData().size() < 40) {
                        isReplaceMouth = true;
                    }
                } else {
                    isReplaceMouth = true;
                }
                // This covers both a first empty page and a month whose sections were all cleared
                // before the load.
                if (mAdapter.getCount() == 0)
                    showAnimFailure("暂无数据");
                if (result == null && mAdapter.getData().size() == 0)
                    showAnimFailure("当前网络状态不佳");
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * Deletes the selected media in one request, sending the comma-joined URLs with the trailing
     * comma removed ("a,b," becomes "a,b"). The class comes from the user's query class, not from
     * the classId field. On success, the month view reloads and event 229 is posted. In single-day
     * mode, the matching photos are removed from the one section instead.
     */
    private void deleteMedia() {
        AlbumBatchDeleteRqt param = new AlbumBatchDeleteRqt();
        param.setPhotoCount(0);
        param.setVideoCount(0);
        // An empty selection never reaches the request; the user just gets a toast.
        if (photoURLs.length() == 0) {
            DialogUtil.ToastMsg
                    (ClassAlbumIndexDefaultActivity.this, "先选择相片，再进行删除!");
        } else {
            TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
            param.setClassId(user.getQueryClassId());
            param.setPlatformId(user.getPlatformId());
            param.setMediaIdList("");
            param.setMediaUrlList(photoURLs.substring(0, photoURLs.length() - 1));
            new AsyncTaskWithProgressT<BaseResponse>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据删除中，请等待...");
                }

                @Override
                protected BaseResponse doInBackground(Void... params) {
                    return HttpCommand.genericMethod(ClassAlbumIndexDefaultActivity.this,
                            param, "https://appservice.example/kid4/school/class/delMedia",
                            BaseResponse.class);
                }

                @Override
                protected void onPostExecute(BaseResponse result) {
                    super.onPostExecute(result);

                    if (ClassAlbumIndexDefaultActivity.this.isFinishing()) // 页面已经被销毁
                        return;

                    // A null or unsuccessful result leaves the selection and edit labels
                    // unchanged, so the user can retry.
                    if (result == null) {
                        return;
                    }
                    if (!result.isSuc()) {
                        return;
                    }

                    // Setting isReplaceMouth before loadData(true) matters little, since a fresh
                    // load clears it again; the labels and count go back to browsing state.
                    isReplaceMouth = true;
                    photoURLs = "";
                    right_btn.setText("添加");
                    checkPhotoCount = 0;
                    back.setText("返回");
                    if (createdTime == 0) {
                        loadData(true);
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(229);
                        EventBus.getDefault().post(msgModel);
                    } else {
                        // Single-day mode has only section 0, built in initView, so matches are
                        // removed there by comparing each photo URL with the split list.
                        String[] ss = photoURLs.substring(0, photoURLs.length() - 1).split(",");
                        List<Photo> photos = mAdapter.getData().get(0).getListPhoto();
                        List<Photo> photosDeleted = new ArrayList<>();
                        for (Photo photo : photos) {
                            String phoUrl = photo.getPhotoUrl();
                            if (ss.length > 0) {
                                for (String s : ss) {
                                    if (s.equals(phoUrl)) {
                                        photosDeleted.add(photo);
                                    }
                                }
                            }
                        }
                        mAdapter.getData().get(0).getListPhoto().removeAll(photosDeleted);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }.setContext(this).executeImmediately();
        }
    }

    /**
     * Load-more behaves two ways. If the month is finished or nothing is shown, both range ends
     * move back one month. The time is zeroed and the day is set to the new month's first or last
     * day, so an end on day 31 moved into a 30-day month still lands on day 30. The list and edit
     * labels are cleared and page 0 is loaded. Otherwise the next page of the same month is
     * appended.
     */
    private void loadMorePhoto() {
        if (isReplaceMouth || mAdapter.getData().size() == 0) {
            mPage = 0;
            mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarStart.set(Calendar.MINUTE, 0);
            mCalendarStart.set(Calendar.SECOND, 0);
            mCalendarStart.add(Calendar.MONTH, -1);
            mCalendarStart.set(Calendar.MILLISECOND, 0);
            mCalendarStart.set(Calendar.DATE, mCalendarStart.getActualMinimum(Calendar.DATE));
            mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarEnd.set(Calendar.MINUTE, 0);
            mCalendarEnd.set(Calendar.SECOND, 0);
            mCalendarEnd.add(Calendar.MONTH, -1);
            mCalendarEnd.set(Calendar.MILLISECOND, 0);
            mCalendarEnd.set(Calendar.DATE, mCalendarEnd.getActualMaximum(Calendar.DATE));
            txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            loadData(true);
            back.setText("返回");
            right_btn.setText("添加");
            checkPhotoCount = 0;
        } else {
            loadData(false);
        }
    }

    /**
     * Pull-down handler: moves both range ends forward one month with the same clamping as
     * loadMorePhoto, clears the list, selection count and labels, and loads page 0. It has no
     * upper limit, so it can move past the current month.
     */
    private void forwardMothPhoto() {
        back.setText("返回");
        right_btn.setText("添加");
        isReplaceMouth = false;
        checkPhotoCount = 0;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        mPage = 0;
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarStart.set(Calendar.MINUTE, 0);
        mCalendarStart.set(Calendar.SECOND, 0);
        mCalendarStart.add(Calendar.MONTH, 1);
        mCalendarStart.set(Calendar.MILLISECOND, 0);
        mCalendarStart.set(Calendar.DATE, mCalendarStart.getActualMinimum(Calendar.DATE));
        mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarEnd.set(Calendar.MINUTE, 0);
        mCalendarEnd.set(Calendar.SECOND, 0);
        mCalendarEnd.add(Calendar.MONTH, 1);
        mCalendarEnd.set(Calendar.MILLISECOND, 0);
        mCalendarEnd.set(Calendar.DATE, mCalendarEnd.getActualMaximum(Calendar.DATE));
        txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
        loadData(true);
    }

    /**
     * Jumps to the month picked in the date dialog; month is 1-based, so it is lowered by one for
     * Calendar.
     */
    private void yearMouthData(int year, int month) {
        mPage = 0;
        mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarStart.set(Calendar.MINUTE, 0);
        mCalendarStart.set(Calendar.SECOND, 0);
        mCalendarStart.set(Calendar.MONTH, month - 1);
        mCalendarStart.set(Calendar.YEAR, year);
        mCalendarStart.set(Calendar.MILLISECOND, 0);
        mCalendarStart.set(Calendar.DATE, mCalendarStart.getActualMinimum(Calendar.DATE));
        mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarEnd.set(Calendar.MINUTE, 0);
        mCalendarEnd.set(Calendar.SECOND, 0);
        // The end calendar may sit on day 31. Setting day 1 before changing month stops a lenient
        // Calendar from rolling into the following month when the target month is shorter. The
        // start calendar is already on day 1.
        mCalendarEnd.set(Calendar.DATE, 1);
        mCalendarEnd.set(Calendar.MONTH, month - 1);
        mCalendarEnd.set(Calendar.YEAR, year);
        mCalendarEnd.set(Calendar.MILLISECOND, 0);
        mCalendarEnd.set(Calendar.DATE, mCalendarEnd.getActualMaximum(Calendar.DATE));
        loadData(true);
    }

    /**
     * Edit mode is detected from the back label. While selecting, leaving needs confirmation;
     * otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if ("取消".equals(back.getText().toString())) {
            DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "是否放弃编辑并离开页面？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null);
        } else {
            finish();
        }
    }

    /**
     * Dispatches clicks for the back button, the right button, the month bar and the class-name
     * bar; other views reach here but do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Cancel in edit mode clears the selection string, unticks every photo in every
                // section, and restores the browsing labels and count.
                if (back.getText().toString().equals("取消")) {
                    DialogUtil.showDialog_Confirm(this, "是否放弃编辑？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            photoURLs = "";
                            List<AlbumData> datas = mAdapter.getData();
                            if (datas != null && datas.size() > 0) {
                                for (AlbumData data : datas) {
                                    List<Photo> photos = data.getListPhoto();
                                    if (photos != null && photos.size() > 0) {
                                        for (Photo photo : photos) {
                                            photo.setCheck(false);
                                        }
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            back.setText("返回");
                            right_btn.setText("添加");
                            checkPhotoCount = 0;
                        }
                    }, null);
                } else {
                    finish();
                }
                break;
            case R.id.right_btn:
                // The right button has three states: "add" opens the upload screen, "delete(n)"
                // asks before deleting, and empty text (after the last item is unticked) does
                // nothing.
                if (right_btn.getText().toString().equals("添加")) {
                    startActivity(new Intent(this, ClassAlbumUploadDefaultActivity.class));
                } else if (!TextUtils.isEmpty(right_btn.getText().toString())) {
                    DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "确定删除选中照片？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteMedia();
                                }
                            }, null);
                }
                break;
            case R.id.llCurDay:
                // The picker opens at the month shown in txtCurDay and passes back month and year;
                // the day is ignored.
                picker = new BirthdayPickDialog(ClassAlbumIndexDefaultActivity.this, txtCurDay.getText().toString());
                picker.dateTimePicKDialog(txtCurDay, new SelectBirthdayDao() {
                    @Override
                    public void getBirthday(String birthday, final int month, int day, final int year) {
                        if (!TextUtils.isEmpty(photoURLs)) {
                            DialogUtil.showDialog_Confirm(ClassAlbumIndexDefaultActivity.this, "是否放弃编辑并加载其他月份的照片？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    photoURLs = "";
                                    back.setText("返回");
                                    right_btn.setText("添加");
                                    checkPhotoCount = 0;
                                    yearMouthData(year, month);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    swipeToLoadLayout.setRefreshing(false);
                                    swipeToLoadLayout.setLoadingMore(false);
                                }
                            });
                        } else {
                            yearMouthData(year, month);
                        }
                    }
                });
                break;
            case R.id.llClassName:
                // Toggles the class drop-down; picking a class in it hides it again.
                if (classListView.getVisibility() == View.VISIBLE) {
                    classListView.setVisibility(View.GONE);
                } else {
                    classListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Handles EventBus messages. 3620 reports the upload queue, 3621 resets to the current month
     * and default class, and 3634 and 3635 report an item ticked or unticked.
     */
    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            case 3620:
                FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
                // While uploads are pending the badge shows their count; when it drops to zero the
                // list reloads to show the new media.
                if (msgModel.getTaskCount() > 0) {
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                } else {
                    ryQueue.setVisibility(View.GONE);
                    // loadData reads mCalendarStart whenever hsModel is null, so the reload runs
                    // only when one of them is set.
                    if (mCalendarStart != null || hsModel != null)
                        loadData(true);
                }
                break;
            case 3621:
                mCalendarStart = Calendar.getInstance();
                mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
                mCalendarStart.set(Calendar.MINUTE, 0);
                mCalendarStart.set(Calendar.SECOND, 0);
                mCalendarStart.set(Calendar.MILLISECOND, 0);
                mCalendarStart.set(Calendar.DATE, mCalendarStart.getActualMinimum(Calendar.DATE));
                //取得月末
                mCalendarEnd = Calendar.getInstance();
                mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
                mCalendarEnd.set(Calendar.MINUTE, 0);
                mCalendarEnd.set(Calendar.SECOND, 0);
                mCalendarEnd.set(Calendar.MILLISECOND, 0);
                mCalendarEnd.set(Calendar.DATE, mCalendarEnd.getActualMaximum(Calendar.DATE));
                txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
                // Type 1 resets to the whole school (classId 0); other types go back to the
                // teacher's own class and name.
                if (UserSingleton.getInstance().getAppType() == 1) {
                    txtClassName.setText("全园");
                    classId = 0;
                } else {
                    txtClassName.setText(UserSingleton.getInstance().getClassName());
                    classId = UserSingleton.getInstance().getClassId();
                }
                loadData(true);
                break;
            case 3634:
                // A ticked item's URL is appended with a trailing comma, keeping the
                // comma-terminated format that deleteMedia and event 3635 rely on. The count goes
                // up even when the message carries no URL.
                if (!TextUtils.isEmpty(msg.getMsg())) {
                    photoURLs = photoURLs + msg.getMsg() + ",";
                }
                checkPhotoCount++;
                back.setText("取消");
                title.setText("");
                right_btn.setText("删除(" + checkPhotoCount + ")");
                break;
            case 3635:
                if (!TextUtils.isEmpty(msg.getMsg())) {
                    // Removes the item's "url," text from the selection. When the count reaches
                    // zero the delete label is blanked, so the right button does nothing, and the
                    // back label returns to normal.
                    String aaa = msg.getMsg() + ",";
                    photoURLs = photoURLs.replace(aaa, "");
                }
                checkPhotoCount--;
                if (checkPhotoCount != 0) {
                    right_btn.setText("删除(" + checkPhotoCount + ")");
                } else {
                    back.setText("返回");
                    right_btn.setText("");
                }
                break;
        }
    }

    /**
     * Static access to the current selection count for code that has no instance of this screen.
     */
    public static int getCheckPhotoCount() {
        return checkPhotoCount;
    }
}
