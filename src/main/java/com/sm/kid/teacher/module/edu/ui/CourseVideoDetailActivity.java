/*
 * Shows the detail screen for one course video, identified by the "resId" intent extra. On
 * creation it asks the server for the viewer's collect status and for the course detail. It then
 * either plays the video at once or runs a countdown until the start time. A three-tab ViewPager
 * (intro, expert, discussion) slides a cursor under the tab titles, and the discussion tab swaps
 * the bottom action bar for a reply box. The detail response is kept in mDataBean and reused by
 * the countdown, the share action and the tab fragments. Collect toggling and comment posting each
 * send their own request and update the views only when the server reports success.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.HtmlUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseVideoPlayerActivity;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.edu.adapter.ViewPagerFragmentAdapter;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseCollectRqt;
import com.sm.kid.teacher.module.edu.entity.CourseComment;
import com.sm.kid.teacher.module.edu.entity.CourseCommentRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRsp;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.entity.CourseWatchingRqt;
import com.sm.kid.teacher.module.edu.entity.InnerUserInfo;
import com.sm.kid.teacher.module.edu.entity.PaymentFinishEventMsg;
import com.sm.kid.teacher.module.edu.entity.PaymentStatusEventMsg;
import com.sm.kid.teacher.module.edu.entity.ResStatusRqt;
import com.sm.kid.teacher.module.edu.entity.ResStatusRsp;
import com.sm.kid.teacher.module.edu.fragment.CourseDiscussFragment;
import com.sm.kid.teacher.module.edu.fragment.CourseIntroFragment;
import com.sm.kid.teacher.module.edu.fragment.ExportFeatureFragment;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;

import java.util.Date;

public class CourseVideoDetailActivity extends BaseVideoPlayerActivity {

    private Button btnVideoSign;
    private TextView timeToPlay;
    private Handler handler = new Handler();
    private Handler handlerRefresh = new Handler();

    private TextView tvCollect, tvShare,tvBuyCourse;
    private ClassCircleReplyView mViewReply;

    /**
     * Holds the most recently created instance of this screen; it is assigned in onCreate and read
     * through getCurrentInstance.
     */
    private static CourseVideoDetailActivity mInstance;
    private TextView txtVideoStatus;
    private LinearLayout llBuyCourse;
    private ImageView ivcollection ;

    public static CourseVideoDetailActivity getCurrentInstance() {
        return mInstance != null ? (CourseVideoDetailActivity) mInstance : null;
    }

    private ViewPager vp = null;
    private TextView tvTeacher;
    private TextView tvClass;
    private TextView tvPinglun;
    private ImageView cursor;
    private LinearLayout llbottom;
    /**
     * Left margin of the cursor inside the first third of the screen; initTextView computes it
     * before MyOnPageChangeListener is created, which reads it.
     */
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    private ViewPagerFragmentAdapter adapter;
    private boolean isFlush = false;
    private  TextView txtCourseCategory;
    private TextView txtCoursePrices;
    private TextView txtWatchType;
    private TextView txtType;
    private TextView txtTime;
    private TextView txtCourseName;
    private TextView txtCoursePrice;
    private TextView txtCourseTime;
    private CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
    private ExportFeatureFragment exportFeatureFragment = new ExportFeatureFragment();
    private CourseDiscussFragment courseDiscussFragment = new CourseDiscussFragment();

    /**
     * Countdown parts filled by the runnable; they stay at -1 until the runnable first runs with
     * time remaining.
     */
    private int day = -1;
    private int hour = -1;
    private int mm = -1;
    private int ss = -1;
    /**
     * Carries only the start time, copied from the detail response before the countdown is posted,
     * so the runnable can always read it.
     */
    private Course mModel;
    private boolean isVideoAlreadyPlay=false;


    /**
     * Set from the intent in initView; it becomes 0 when the extra is absent, and that value is
     * sent as-is in every request below.
     */
    private long resId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so getCurrentInstance can reach this screen from the moment it is
        // created.
        mInstance = this;
        setIsTranslucent(false);
        setContentView(R.layout.activity_course_video_detail);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        // initView must run before the two requests, because it sets resId and finds the views
        // their callbacks write to.
        initView();
        getResStatus();
        loadData();
        // The listener only reacts to playback finishing, by showing a toast.
        setOnVideoStatusOnChangedListener(mVideoStatusChangedListener);
    }

    @Override
    protected void onDestroy() {
        // Clearing the countdown callbacks here stops the runnable from touching views or starting
        // playback after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handlerRefresh.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        if (msg.getMsgId() == 245 && msg instanceof PaymentFinishEventMsg){
            PaymentFinishEventMsg msg1 = (PaymentFinishEventMsg) msg;
        }else if (msg instanceof PaymentStatusEventMsg){
            PaymentStatusEventMsg msgModel = (PaymentStatusEventMsg) msg;
            if (msgModel.getStatus()== WXPayEntryActivity.PaymentStatus.FAILURE){

            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the course id that every later request and the share link are built from.
        resId = getIntent().getLongExtra("resId", 0);
        lyTitleBar = findViewById(R.id.imgBack);
        txtVideoStatus = (TextView) findViewById(R.id.txtVideoStatus);
        btnVideoSign = (Button) findViewById(R.id.btnVideoSign);
        timeToPlay = (TextView) findViewById(R.id.timeToPlay);
        tvCollect = (TextView) findViewById(R.id.btnCollect);
        tvShare = (TextView) findViewById(R.id.btnShare);
        tvBuyCourse = (TextView) findViewById(R.id.btnBuyCourse);
        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        llBuyCourse = (LinearLayout) findViewById(R.id.llBuyCourse);
        ivcollection = (ImageView)findViewById(R.id.iv_collection_course);
        llbottom = (LinearLayout) findViewById(R.id.bottom_ll);
        llBuyCourse.setOnClickListener(this);

        txtCourseName = (TextView) findViewById(R.id.txtCourseName);
        txtCourseTime = (TextView) findViewById(R.id.txtCourseTime);
        txtCoursePrice = (TextView) findViewById(R.id.txtCoursePrice);
        txtCoursePrices = (TextView) findViewById(R.id.txtCoursePrices);
        txtCourseCategory = (TextView) findViewById(R.id.txtCourseCategory);
        txtWatchType = (TextView) findViewById(R.id.txtWatch_type);
        txtType = (TextView) findViewById(R.id.txt_type);
        txtTime = (TextView) findViewById(R.id.txt_time);
        tvBuyCourse=(TextView)findViewById(R.id.btnBuyCourse);
        mViewReply.setOnReplyEditListener(new ClassCircleReplyView.onReplyEditListener() {
            @Override
            public void onEditChange(String msg) {
            }

            @Override
            public void onSendMsg(String msg) {
                // Length is measured in characters after trimming, so "ab " (2 characters) is
                // rejected and 3 to 150 characters pass.
                if(msg.toString().trim().length()<3){
                    Toast.makeText(getApplication(),"评论内容过短",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(msg.toString().trim().length()>150){
                    Toast.makeText(getApplication(),"评论内容不能超过150字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before the request; the input text itself is only cleared
                // once the server reports success.
                hideSoftKeyboard();
                commentCourse(msg);
            }
        });

        initTextView();

        // The two spacer views and the video container are all given the same 16:9 proportion
        // through the base class helper, keeping them the same height.
        resetHeightByScale(this.findViewById(R.id.viewHeight1), 16, 9);
        resetHeightByScale(this.findViewById(R.id.viewHeight2), 16, 9);
        resetHeightByScale(this.findViewById(R.id.ryVideoView), 16, 9);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only leaves full screen; a second press is needed to leave the
        // screen.
        if (isFullScreen()) {
            setIsFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Fetches the course detail with a GET and a progress message. Nothing happens unless the
     * screen is still alive and the server reports success with data.
     */
    private void loadData() {
        CourseDetailRqt rqt = new CourseDetailRqt();
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<CourseDetailRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected CourseDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CourseVideoDetailActivity.this,
                        rqt, APIConstan4RestFULL.getCourseDetail(resId), CourseDetailRsp.class, HttpExcutor.MethodType.GET);
            }


            @Override
            protected void onPostExecute(CourseDetailRsp result) {
                super.onPostExecute(result);
                if (!isFinishing() && result != null) {
                    if (result.isSuc()) {
                        if (result.getData() != null) {
                          // Stored in a field because the countdown runnable, the share action and
                          // updateUI all read it later.
                          mDataBean= result.getData();
                            if (mDataBean != null) {
                                mModel = new Course();
                                mModel.setStartTime(mDataBean.getStartDate());
                                // A start date of 0 is earlier than now, so such a course plays
                                // immediately. A future start posts the countdown, whose first
                                // tick comes after one second.
                                if (mModel.getStartTime()  < System.currentTimeMillis()) {
                                    playVideo(mDataBean.getFileUrl());
                                } else {
                                    handler.postDelayed(runnable, 1000);
                                }
                                txtCourseName.setText(mDataBean.getTitle());
                                // When there is no start date, the creation date is shown after
                                // the same label instead.
                                if (mDataBean.getStartDate() != 0) {
                                    txtCourseTime.setText("首播时间：" + TimeUtil.dealTime15(new Date(mDataBean.getStartDate())));
                                } else {
                                    txtCourseTime.setText("首播时间：" + TimeUtil.dealTime15(new Date(mDataBean.getCreateDate())));
                                }
                                // The price label is always set to "free" here, whatever the
                                // response holds.
                                txtCoursePrice.setText("免费");
                            }
                            // Fills the tab fragments and then reports the watching state; both
                            // run only on a successful response with data.
                            updateUI(mDataBean);
                            setWatchingStatus();
                        }
                    }

                }
            }
        }.setContext(CourseVideoDetailActivity.this).executeImmediately();
    }

    private CourseDetailRsp.DataBean mDataBean;



    /**
     * 初始化标题
     */
    private void initTextView() {
        cursor = (ImageView) findViewById(R.id.online_cursor);
        // Decodes the cursor drawable only to learn its pixel width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller)
                .getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor in one third of the screen. For example, width 1080 and cursor 60
        // give (360 - 60) / 2 = 150.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        vp = (ViewPager) this.findViewById(R.id.online_vp);

        // The order of the fragments added below fixes the page indices: 0 intro, 1 expert, 2
        // discussion, matching the title listeners and the switch statements.
        adapter = new ViewPagerFragmentAdapter(this.getSupportFragmentManager());

        adapter.addFragment(courseIntroFragment);
        adapter.addFragment(exportFeatureFragment);
        adapter.addFragment(courseDiscussFragment);

        // A limit of 2 keeps all three pages alive, so the data pushed into the fragments by
        // updateUI is not lost when a page goes off screen.
        vp.setOffscreenPageLimit(2);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        vp.setAdapter(adapter);

        /**
         * 初始化点击事件
         */
        tvClass = (TextView) this.findViewById(R.id.online_tv_classJJ);
        tvTeacher = (TextView) this.findViewById(R.id.online_tv_TeacherJS);
        tvPinglun = (TextView) this.findViewById(R.id.online_tv_ClassPJ);
        tvClass.setOnClickListener(new OnlineOnClickListener(0));
        tvTeacher.setOnClickListener(new OnlineOnClickListener(1));
        tvPinglun.setOnClickListener(new OnlineOnClickListener(2));
        // Page 0 starts selected, so the bottom bar is shown and the reply box is hidden to match.
        openBottom();
        closeEdit();
    }

    /**
     * Wraps the course HTML in a page header whose viewport meta scales it to the device width,
     * then hands it to the intro tab. The expert fields are copied into a CourseExpert for the
     * second tab, and the course id goes to the discussion tab so it can load comments.
     */
    private void updateUI(CourseDetailRsp.DataBean mDataBean) {
        String htmlContent = String.format("<!DOCTYPE html> <html lang=\"cn\"> <head> <meta charset=\"utf-8\"> <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">%s</body> </html>", mDataBean.getContent());
        courseIntroFragment.setHtmlText(htmlContent);
        courseIntroFragment.setTagInfoList(mDataBean.getTagList());
        CourseExpert info=new CourseExpert();
        info.setExpertName(mDataBean.getExpertName());
        info.setExpertId(mDataBean.getExpertId());
        info.setExpertDesc(mDataBean.getExpertDesc());
        info.setExpertGoodField(mDataBean.getExpertGoodField());
        info.setExpertHeadPhotoUrl(mDataBean.getExpertHeadPhotoUrl());
        exportFeatureFragment.setExperInfo(info);
        courseDiscussFragment.setResId(mDataBean.getResId());

    }

    //定时器
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Recomputed from the clock on every tick, so a delayed tick does not make the display
            // drift.
            long remainTime = mModel.getStartTime() - System.currentTimeMillis();
            if (remainTime > 0) {
                // Splits the remaining milliseconds. For example, 90061000 gives day 1 (86400000),
                // which leaves 3661000; that gives hour 1, which leaves 61000; that gives mm 1 and
                // ss 1.
                day = (int) (remainTime / 86400000L);
                hour = (int) ((remainTime - (day * 86400000L)) / 3600000L);
                mm = (int) ((remainTime - (day * 86400000L) - (hour * 3600000)) / 60000L);
                ss = (int) ((remainTime - (day * 86400000L) - (hour * 3600000) - (mm * 60000)) / 1000L);
                // Each number is wrapped in an underlined font tag whose colour is the integer
                // value of the red resource, and Html.fromHtml turns this into styled text.
                String strHtml = String.format("离课程开始还有：<u><font color='%d'  >%s</font></u>天<u><font color='%d'>%s</font></u>小时<u><font color='%d'>%s</font></u>分<u><font color='%d'>%s</font></u>秒",
                        getResources().getColor(R.color.red), String.valueOf(day),
                        getResources().getColor(R.color.red), String.valueOf(hour),
                        getResources().getColor(R.color.red), String.valueOf(mm),
                        getResources().getColor(R.color.red), String.valueOf(ss));
                timeToPlay.setText(Html.fromHtml(strHtml));
            }

            // Playback starts once the start time is reached, judged from remainTime itself.
            // When remainTime is no longer positive, the fields keep their last computed values.
            if (remainTime <= 0) {
                timeToPlay.setText("");
                // mDataBean is always set before this runnable is posted, since loadData assigns
                // it first.
                playVideo(mDataBean.getFileUrl());
                return;
            }
            // Until then the runnable reposts itself every 500 ms. It also stops at the
            // removeCallbacksAndMessages call in onDestroy.
            handler.postDelayed(this, 500);
        }
    };



    /**
     * Animates the cursor between the three tabs and applies the same highlighting and bottom-bar
     * changes as SetTitleColor.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Evaluated when the listener is constructed, so offset and bmpW must already be computed.
         * With offset 150 and width 60 this gives 360, one third of a 1080-pixel screen; the value
         * of two is 720.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2; // 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {// 判断当前所在是选择的页卡
                case 0:
                    // The start position is the X at which the cursor sits for the tab being left;
                    // coming to tab 0 ends at 0, while leaving tab 0 starts from offset.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    CleanAll();
                    tvClass.setTextColor(Color.parseColor("#7fc369"));
                    openBottom();
                    closeEdit();
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    CleanAll();
                    openBottom();
                    closeEdit();
                    tvTeacher.setTextColor(Color.parseColor("#7fc369"));
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    CleanAll();
                    // Only the discussion tab hides the bottom bar and shows the reply box; tabs 0
                    // and 1 reverse this.
                    closeBottom();
                    openEdit();
                    tvPinglun.setTextColor(Color.parseColor("#7fc369"));
                    break;
            }
            // Recorded after the switch, because the cases above need the previous index to pick
            // the animation start.
            currIndex = position;
            // Keeping the end state leaves the cursor under the selected title after the 300 ms
            // slide.
            animation.setFillAfter(true);// true:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }


    public class OnlineOnClickListener implements View.OnClickListener {
        private int index = 0;

        public OnlineOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the page actually changes, this triggers onPageSelected; the explicit
            // SetTitleColor call also covers tapping the title of the tab already shown, where
            // ViewPager fires no callback.
            vp.setCurrentItem(index);
            SetTitleColor(index);
        }
    }

    /**
     * Highlights the chosen tab title in green after resetting all three to black, and toggles the
     * bottom bar and reply box. Only indices 0 to 2 have an effect.
     */
    private void SetTitleColor(int index) {
        switch (index) {
            case 0:
                CleanAll();
                tvClass.setTextColor(Color.parseColor("#7fc369"));
                openBottom();
                closeEdit();
                break;
            case 1:
                CleanAll();
                tvTeacher.setTextColor(Color.parseColor("#7fc369"));
                openBottom();
                closeEdit();
                break;
            case 2:
                CleanAll();
                tvPinglun.setTextColor(Color.parseColor("#7fc369"));
                closeBottom();
                openEdit();
                break;
        }

    }

    public void closeBottom() {
        llbottom.setVisibility(View.GONE);
    }

    public void closeEdit() {
        mViewReply.setVisibility(View.GONE);
    }

    public void openEdit() {
        mViewReply.setVisibility(View.VISIBLE);
        // Besides the view visibility, the reply view's own visible state is set, and then it
        // takes focus for typing.
        mViewReply.setVisible(true);
        mViewReply.requestFocus();
    }

    public void openBottom() {
        llbottom.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all three tab titles to black, so the caller can highlight a single one afterwards.
     */
    private void CleanAll() {
        tvClass.setTextColor(Color.parseColor("#000000"));
        tvTeacher.setTextColor(Color.parseColor("#000000"));
        tvPinglun.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ryBack:
                onBackPressed();
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.llCollect:
                collectCourse();
                break;
            case R.id.llShare:
                if (mDataBean != null) {
                    // The shared text is the course content stripped of its HTML, and the link is
                    // the share base address followed by resId.
                    ShareInfoUtil.shareInfo(this, mDataBean.getTitle(), HtmlUtil.getTextFromHtml(mDataBean.getContent()), mDataBean.getCoverImgUrl(), APIConstan4RestFULL.getEduShareVideo() + resId);
                }else{
                    // The detail has not loaded yet, so there is nothing to share.
                    DialogUtil.ToastMsg(getApplicationContext(),"网络开小差");
                }
                break;
        }
    }
    //视频播放监听
    private onVideoStatusChangedListener mVideoStatusChangedListener=new onVideoStatusChangedListener() {
        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoFinish() {
            DialogUtil.ToastMsg(CourseVideoDetailActivity.this,"视频播放完成!");
        }
    };


    /**
     * Reports the watching state (type 0) for this user and course. It passes no context and sets
     * no progress message, and its result is not checked.
     */
    private void setWatchingStatus() {
        CourseWatchingRqt rqt = new CourseWatchingRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setType(0);
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(null,
                        rqt, APIConstan4RestFULL.putWatchingChange(), BaseResponse.class,
                        HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * Reads whether this user has already collected the course and sets the collect label, colour
     * and icon to match. The label text it sets is what collectCourse later reads as the current
     * state.
     */
    private void getResStatus() {
        final InnerUserInfo innerUserInfo = InnerUserSingleton.getInstance();
        ResStatusRqt rqt = new ResStatusRqt();
        rqt.setUserId(innerUserInfo.getUserId());
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<ResStatusRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ResStatusRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CourseVideoDetailActivity.this,
                        rqt, APIConstan4RestFULL.getResStatus(resId, innerUserInfo.getUserId()), ResStatusRsp.class, HttpExcutor.MethodType.GET);
            }


            @Override
            protected void onPostExecute(ResStatusRsp result) {
                super.onPostExecute(result);
                if (!isFinishing() && result != null) {
                    if (result.isSuc()) {
                        if (result.getData().isCollectStatus()) {
                            tvCollect.setText("已收藏");
                            tvCollect.setTextColor(Color.parseColor("#7fc369"));
                            ivcollection.setImageResource(R.drawable.favor_full);
                        } else {
                            tvCollect.setText("收藏");
                            tvCollect.setTextColor(Color.parseColor("#999999"));
                            ivcollection.setImageResource(R.drawable.favor_default);
                        }


                    }
                }
            }
        }.setContext(CourseVideoDetailActivity.this).executeImmediately();
    }

    private void collectCourse() {
        // The current state is read from the label text. "收藏" (not yet collected) sends status 0
        // and, on success, flips to the collected look; any other text sends status 1 and flips
        // back with a toast.
        final boolean isCollect = "收藏".equals(tvCollect.getText().toString());
       CourseCollectRqt rqt = new CourseCollectRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setResId(resId);
        if (isCollect) {
            rqt.setCollectStatus(0);
        } else {
            rqt.setCollectStatus(1);
        }
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(CourseVideoDetailActivity.this,
                        rqt, APIConstan4RestFULL.postCourseCollect(), BaseResponse.class,
                        HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On failure or a null response the label stays unchanged, so a second tap sends
                // the same status again.
                if (!isFinishing() && result != null) {
                    if (result.isSuc()) {
                        if (isCollect) {
                            tvCollect.setText("已收藏");
                            tvCollect.setTextColor(Color.parseColor("#7fc369"));
                            ivcollection.setImageResource(R.drawable.favor_full);
                        } else {
                            DialogUtil.ToastMsg(CourseVideoDetailActivity.this,"取消收藏成功");
                            tvCollect.setText("收藏");
                            tvCollect.setTextColor(Color.parseColor("#999999"));
                            ivcollection.setImageResource(R.drawable.favor_default);
                        }
                    }
                }
            }
        }.setContext(CourseVideoDetailActivity.this).executeImmediately();
    }
    /**
     * Posts the comment. On success it clears the input and builds a local comment from the
     * current user's name, portrait and the current time for the discussion tab, without reloading
     * the list from the server.
     */
    private void commentCourse(final String comment) {
        final CourseCommentRqt rqt = new CourseCommentRqt();
        rqt.setResId(resId);
        rqt.setContent(comment);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(CourseVideoDetailActivity.this,
                        rqt, APIConstan4RestFULL.postCourseComment(), BaseResponse.class,
                        HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing() && result != null) {
                    if (result.isSuc()) {
                        // Scrolls the discussion list to the top so the new comment passed to the
                        // fragment below can be seen.
                        courseDiscussFragment.scrollToTop();
                        DialogUtil.ToastMsg(CourseVideoDetailActivity.this,"评论成功");
                        mViewReply.getMsgEt().setText("");
                        CourseComment courseComment =new CourseComment();
                        courseComment.setUserName(UserSingleton.getInstance().getRealName());
                        courseComment.setContent(comment);
                        courseComment.setHeadUrl(UserSingleton.getInstance().getPortraitUrl());
                        courseComment.setCommentDate(System.currentTimeMillis());
                        courseDiscussFragment.updateComment(courseComment);
                        // Called statically on the fragment class rather than on the
                        // courseDiscussFragment instance.
                        CourseDiscussFragment.setDissmissNoResult();
                    }
                }
            }
        }.setContext(CourseVideoDetailActivity.this).executeImmediately();
    }

}
