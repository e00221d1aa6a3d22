/*
 * Shows one audio course. It loads the course detail using the "resId" intent extra, fills three
 * tab fragments (intro, expert, discussion) and plays the audio from a local cache or after
 * downloading it. onCreate calls initView, which reads resId and builds the pager through
 * initTextView, and then loadData, whose successful response drives initAudioPlayer, updateUI and
 * the watching report. Tab header taps and page swipes share currIndex, offset and bmpW to slide
 * the cursor image and to switch between the bottom bar and the reply editor. Collect and comment
 * requests change views only when the server reports success and the activity is not finishing.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.HtmlUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.constant.FileNameConfig;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseAudioPlayerActivity;
import com.sm.kid.teacher.common.util.ShareInfoUtil;
import com.sm.kid.teacher.common.view.ClassCircleReplyView;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.edu.adapter.ViewPagerFragmentAdapter;
import com.sm.kid.teacher.module.edu.entity.CourseCollectRqt;
import com.sm.kid.teacher.module.edu.entity.CourseComment;
import com.sm.kid.teacher.module.edu.entity.CourseCommentRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRqt;
import com.sm.kid.teacher.module.edu.entity.CourseDetailRsp;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.entity.CourseWatchingRqt;
import com.sm.kid.teacher.module.edu.entity.PaymentFinishEventMsg;
import com.sm.kid.teacher.module.edu.entity.PaymentStatusEventMsg;
import com.sm.kid.teacher.module.edu.fragment.CourseDiscussFragment;
import com.sm.kid.teacher.module.edu.fragment.CourseIntroFragment;
import com.sm.kid.teacher.module.edu.fragment.ExportFeatureFragment;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

/**
 * 音频播放响应界面
 */
public class CourseAudioDetailActivity extends BaseAudioPlayerActivity {
    /**
     * Holds the most recently created instance, set in onCreate; getCurrentInstance returns it, or
     * null if onCreate has not yet run.
     */
    private static CourseAudioDetailActivity mInstance;
    private LinearLayout llBuyCourse, llbottom;
    /**
     * Course id read from the intent in initView, 0 when the extra is missing; it is sent with
     * every request and appended to the share link.
     */
    private long resId;
    private TextView txtCourseName, txtCourseTime, txtCoursePrice, txtCourseCategory, txtType, txtTime, tvBuyCourse;
    /**
     * Set only after a successful detail load and null until then, which is why the share branch
     * checks it before use.
     */
    private CourseDetailRsp.DataBean mDataBean;
    private ClassCircleReplyView mViewReply;
    private TextView tvClass, tvTeacher, tvPinglun;// 单子类标题
    private ImageView cursor;// 动画图片
    private TextView tvCollect, tvShare;
    private ViewPager vp = null;
    private ViewPagerFragmentAdapter adapter;
    /**
     * Left margin that centres the cursor image inside one third of the screen width; computed in
     * initTextView before the page listener is built.
     */
    private int offset = 0;
    /**
     * Page index the cursor currently sits on; onPageSelected reads it as the animation start and
     * then overwrites it with the new page.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the roller drawable used as the tab cursor.
     */
    private int bmpW;
    /**
     * The three fragments are created together with the activity, so updateUI can hand them data
     * whether or not their pages have been displayed yet.
     */
    private CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
    private ExportFeatureFragment exportFeatureFragment = new ExportFeatureFragment();
    private CourseDiscussFragment courseDiscussFragment = new CourseDiscussFragment();
    private ImageView ivcollection;
    private boolean isVideoAlreadyPlay = false;

    public static CourseAudioDetailActivity getCurrentInstance() {
        return mInstance != null ? mInstance : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setIsTranslucent(false);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_course_audio_detail);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        initView();
        // loadData comes after initView because the request uses resId, which initView reads from
        // the intent.
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接受消息--暂时没有
     *
     * @param msg
     */
    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        if (msg.getMsgId() == 245 && msg instanceof PaymentFinishEventMsg) {
            final PaymentFinishEventMsg msg1 = (PaymentFinishEventMsg) msg;
        } else if (msg instanceof PaymentStatusEventMsg) {
            PaymentStatusEventMsg msgModel = (PaymentStatusEventMsg) msg;
            if (msgModel.getStatus() == WXPayEntryActivity.PaymentStatus.FAILURE) {
            }
        }
    }


    @Override
    public void initView() {
        super.initView();
        resId = getIntent().getLongExtra("resId", 0);
        tvCollect = (TextView) findViewById(R.id.btnCollect);
        tvShare = (TextView) findViewById(R.id.btnShare);
        tvBuyCourse = (TextView) findViewById(R.id.btnBuyCourse);// 付款按钮

        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        llBuyCourse = (LinearLayout) findViewById(R.id.llBuyCourse);
        ivcollection = (ImageView) findViewById(R.id.iv_collection_course);
        llbottom = (LinearLayout) findViewById(R.id.bottom_ll);
        llBuyCourse.setOnClickListener(this);

        txtCourseName = (TextView) findViewById(R.id.txtCourseName);
        txtCourseTime = (TextView) findViewById(R.id.txtCourseTime);
        txtCoursePrice = (TextView) findViewById(R.id.txtCoursePrice);

        txtCourseCategory = (TextView) findViewById(R.id.txtCourseCategory); // 学员类型 例如：小学/幼儿
        txtType = (TextView) findViewById(R.id.txt_type);
        txtTime = (TextView) findViewById(R.id.txt_time);// 当前时间
        tvBuyCourse = (TextView) findViewById(R.id.btnBuyCourse);
        // Sending from the reply editor hides the soft keyboard first and then posts the text
        // through commentCourse.
        mViewReply.setOnReplyEditListener(new ClassCircleReplyView.onReplyEditListener() {
            @Override
            public void onEditChange(String txt) {

            }

            @Override
            public void onSendMsg(String msg) {
                hideSoftKeyboard();
                commentCourse(msg);
            }
        });
        // initTextView needs the views found above; it leaves page 0 selected, with the bottom bar
        // shown and the editor hidden.
        initTextView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the course detail with a GET request for resId. On success it fills the header
     * texts, starts the audio from fileUrl, feeds the fragments through updateUI, passes the
     * expert photo URL to setDisplayURL and then sends the watching record. A null result, a
     * failed result or missing data leaves every view unchanged.
     */
    private void loadData() {
        final CourseDetailRqt rqt = new CourseDetailRqt();
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<CourseDetailRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7b49\u5f85...");
            }

            @Override
            protected CourseDetailRsp doInBackground(Void... voids) {
                return HttpCommand.genericMethod(CourseAudioDetailActivity.this, rqt, APIConstan4RestFULL.getCourseDetail(resId), CourseDetailRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(CourseDetailRsp result) {
                super.onPostExecute(result);
                // The request can finish after the user has left, so results for a finishing
                // activity are dropped instead of touching its views.
                if (isFinishing())
                    return;
                if (result != null && result.isSuc() && result.getData() != null) {
                    mDataBean = result.getData();
                    if (mDataBean != null) {
                        txtCourseName.setText(mDataBean.getTitle());
                        // A startDate of 0 falls back to createDate; both are epoch milliseconds
                        // turned into a Date for formatting.
                        if (mDataBean.getStartDate() != 0) {
                            txtCourseTime.setText("\u9996\u64ad\u65f6\u95f4\uff1a" + TimeUtil.dealTime15(new Date(mDataBean.getStartDate())));
                        } else {
                            txtCourseTime.setText("\u9996\u64ad\u65f6\u95f4\uff1a" + TimeUtil.dealTime15(new Date(mDataBean.getCreateDate())));
                        }
                        // The price label is always set to the same fixed literal, whatever the
                        // response holds.
                        txtCoursePrice.setText("\u514d\u8d39");
                        initAudioPlayer(mDataBean.getFileUrl());
                    }
                    // These calls run outside the inner null check, but the outer condition has
                    // already ensured the data is non-null.
                    updateUI(mDataBean);
                    setDisplayURL(mDataBean.getExpertHeadPhotoUrl());
                    setWatchingStatus();
                }
            }
        }.setContext(this).executeImmediately();

    }

    private void initTextView() {
        cursor = (ImageView) findViewById(R.id.online_cursor);
        // The drawable is decoded only to read its width, which sets where the cursor sits.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: with a 1080-pixel screen and a 60-pixel roller, 1080 / 3 = 360, 360 - 60 = 300
        // and 300 / 2 = 150, so the cursor starts 150 pixels into the first third.
        offset = (screenW / 3 - bmpW) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        vp = (ViewPager) findViewById(R.id.online_vp);

        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(courseIntroFragment);
        adapter.addFragment(exportFeatureFragment);
        adapter.addFragment(courseDiscussFragment);
        // With three pages, a limit of 2 keeps all three fragments alive, so the instances held in
        // the fields stay attached while the user switches tabs.
        vp.setOffscreenPageLimit(2);
        // The listener has to be created after offset and bmpW are set, because its one and two
        // fields are fixed when it is constructed.
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        vp.setAdapter(adapter);

        tvClass = (TextView) findViewById(R.id.online_tv_classJJ);
        tvTeacher = (TextView) findViewById(R.id.online_tv_TeacherJS);
        tvPinglun = (TextView) findViewById(R.id.online_tv_ClassPJ);
        tvClass.setOnClickListener(new OnlineOnClickListener(0));
        tvTeacher.setOnClickListener(new OnlineOnClickListener(1));
        tvPinglun.setOnClickListener(new OnlineOnClickListener(2));
        openBottom();
        closeEdit();
    }

    /**
     * 根据服务器传送的导师id，研究员id,各自的描述等准备数据进行更新视图
     *
     * @param mDataBean
     */
    private void updateUI(CourseDetailRsp.DataBean mDataBean) {
        // Wraps the course content in an HTML page whose viewport meta fixes the width to the
        // device and turns zoom off; the content is inserted where %s stands.
        String htmlContent = String.format("<!DOCTYPE html> <html lang=\"cn\"> <head> <meta charset=\"utf-8\"> <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">%s</body> </html>", mDataBean.getContent());
        courseIntroFragment.setHtmlText(htmlContent);
        courseIntroFragment.setTagInfoList(mDataBean.getTagList());

        // The expert fields are copied one by one from the detail response into a CourseExpert for
        // the expert tab.
        CourseExpert expertInfo = new CourseExpert();
        expertInfo.setExpertName(mDataBean.getExpertName());
        expertInfo.setExpertId(mDataBean.getExpertId());
        expertInfo.setExpertDesc(mDataBean.getExpertDesc());
        expertInfo.setExpertGoodField(mDataBean.getExpertGoodField());
        expertInfo.setExpertHeadPhotoUrl(mDataBean.getExpertHeadPhotoUrl());
        exportFeatureFragment.setExperInfo(expertInfo);

        // The discussion fragment gets the id it needs to post and list comments for this course.
        courseDiscussFragment.setResId(mDataBean.getResId());
    }

    /**
     * Resets all headers to black, then highlights the one for index in #7fc369. Tab 2
     * (discussion) swaps the bottom bar for the reply editor, tabs 0 and 1 do the reverse, and any
     * other index changes nothing.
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
            default:
                break;
        }
    }

    /**
     * 关闭底部
     */
    public void closeBottom() {
        llbottom.setVisibility(View.GONE);
    }

    /**
     * 关闭编辑框
     */
    public void closeEdit() {
        mViewReply.setVisibility(View.GONE);
    }

    public void openEdit() {
        mViewReply.setVisibility(View.VISIBLE);
        // Besides making the view visible, the reply view's own setVisible is called and focus is
        // requested so the input is ready for typing.
        mViewReply.setVisible(true);
        mViewReply.requestFocus();
    }

    public void openBottom() {
        llbottom.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to one page index. A tap moves the pager there and recolours the headers at once; the
     * pager's page-change listener then repeats the same colouring when the page actually changes.
     */
    public class OnlineOnClickListener implements View.OnClickListener {
        private int index = 0;

        public OnlineOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vp.setCurrentItem(index);
            SetTitleColor(index);
        }
    }

    /**
     * Resets all three tab headers to black so that only the selected one is highlighted
     * afterwards.
     */
    private void CleanAll() {
        tvClass.setTextColor(Color.parseColor("#000000"));
        tvTeacher.setTextColor(Color.parseColor("#000000"));
        tvPinglun.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * ViewPager切换监听刷新下标位置并且刷新标题颜色
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Example: with offset 150 and bmpW 60, one = 360, which is one third of a 1080-pixel
         * screen, and two = 720.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Builds a 300 ms horizontal translate animation from the cursor x implied by currIndex to
         * the x of the selected page, sets the header colours and toggles the bottom bar or reply
         * editor just as SetTitleColor does. currIndex is updated before the animation starts, so
         * the next selection begins from this page.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    CleanAll();
                    tvClass.setTextColor(Color.parseColor("#7fc369"));// 改变颜色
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
                    tvTeacher.setTextColor(Color.parseColor("#7fc369"));// 改变颜色
                    break;

                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    CleanAll();
                    closeBottom();
                    openEdit();
                    tvPinglun.setTextColor(Color.parseColor("#7fc369"));// 改变颜色
                    break;
            }
            currIndex = arg0;
            // The animation does not move the view's layout, so fillAfter is what keeps the cursor
            // drawn at its end position.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both ryBack and imgBack leave the screen, one through the back-press path and one by
        // finishing directly.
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
                // Sharing needs the loaded detail: the body is the content with its HTML stripped,
                // and the link is the share base URL with resId appended.
                if (mDataBean != null)
                    ShareInfoUtil.shareInfo(CourseAudioDetailActivity.this, mDataBean.getTitle(),
                            HtmlUtil.getTextFromHtml(mDataBean.getContent()),
                            mDataBean.getCoverImgUrl(), APIConstan4RestFULL.getEduShareAudio() + resId);
                else {
                    // Before the detail has loaded, a toast is shown instead of opening the share
                    // sheet.
                    DialogUtil.ToastMsg(getApplicationContext(), "\u7f51\u7edc\u5f00\u5c0f\u5dee");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 记录课程的某一次播放情况
     */
    private void setWatchingStatus() {
        // Records one play of this course for the current user with a PUT request, using type 0
        // and resId; the response is read by no code here.
        final CourseWatchingRqt rqt = new CourseWatchingRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setType(0);
        rqt.setResId(resId);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return HttpCommand.genericMethod(null, rqt, APIConstan4RestFULL.putWatchingChange(),
                        BaseResponse.class, HttpExcutor.MethodType.PUT);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * 收藏课程/取消收藏
     */
    private void collectCourse() {
        // The request direction is chosen from the current button label. If it equals the first
        // literal, status 0 is sent and success switches the label to the second literal with
        // #7fc369 text and the favor_full icon; otherwise status 1 is sent and success restores
        // the first literal with #999999 text and favor_default.
        final boolean isCollect = "\u6536\u85cf".equals(tvCollect.getText().toString());
        final CourseCollectRqt rqt = new CourseCollectRqt();
        rqt.setUserId(InnerUserSingleton.getInstance().getUserId());
        rqt.setResId(resId);
        if (isCollect)
            rqt.setCollectStatus(0);
        else
            rqt.setCollectStatus(1);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("\u6570\u636e\u4fdd\u5b58\u4e2d\uff0c\u8bf7\u7b49\u5f85...");
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return HttpCommand.genericMethod(CourseAudioDetailActivity.this, rqt, APIConstan4RestFULL.postCourseCollect(), BaseResponse.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()){
                    return;
                }

                // The button changes only after the server reports success, so a failed request
                // leaves the label, and therefore the next toggle direction, as it was.
                if (result != null && result.isSuc()) {
                    if (isCollect) {
                        tvCollect.setText("\u5df2\u6536\u85cf");
                        tvCollect.setTextColor(Color.parseColor("#7fc369"));
                        ivcollection.setImageResource(R.drawable.favor_full);
                    } else {
                        DialogUtil.ToastMsg(CourseAudioDetailActivity.this, "\u53d6\u6d88\u6536\u85cf\u6210\u529f");
                        tvCollect.setText("\u6536\u85cf");
                        tvCollect.setTextColor(Color.parseColor("#999999"));
                        ivcollection.setImageResource(R.drawable.favor_default);
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 评论课程
     *
     * @param comment
     */
    private void commentCourse(final String comment) {
        // Posts the comment text for resId. On success the list scrolls to the top, a toast is
        // shown, the input is cleared and the new comment is added locally.
        final CourseCommentRqt rqt = new CourseCommentRqt();
        rqt.setResId(resId);
        rqt.setContent(comment);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("\u6570\u636e\u4fdd\u5b58\u4e2d\uff0c\u8bf7\u7b49\u5f85...");
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                return HttpCommand.genericMethod(CourseAudioDetailActivity.this, rqt,
                        APIConstan4RestFULL.postCourseComment(), BaseResponse.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing())
                    return;
                if (result != null && result.isSuc()) {
                    courseDiscussFragment.scrollToTop();
                    DialogUtil.ToastMsg(CourseAudioDetailActivity.this,"\u8bc4\u8bba\u6210\u529f");
                    // The input is cleared only after success, so after a failed post the text is
                    // still in the box to send again.
                    mViewReply.getMsgEt().setText("");

                    // The new comment is built from the current user's name, portrait and the
                    // device clock and handed to the fragment, instead of reloading the comment
                    // list from the server.
                    CourseComment courseComment = new CourseComment();
                    courseComment.setUserName(UserSingleton.getInstance().getRealName());
                    courseComment.setContent(comment);
                    courseComment.setHeadUrl(UserSingleton.getInstance().getPortraitUrl());
                    courseComment.setCommentDate(System.currentTimeMillis());
                    courseDiscussFragment.updateComment(courseComment);
                    CourseDiscussFragment.setDissmissNoResult();
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void initAudioPlayer(String audioUrl) {
        initAudioConfig();
        // The cache name is the lower-case MD5 of the URL plus ".mp3", so the same URL maps to the
        // same file on every visit and is downloaded only once.
        String fileName = Md5Util.md5lower(audioUrl) + ".mp3";
        final String saveFileName = FileNameConfig.FILE_RECORD_PATH + fileName;
        File file = new File(saveFileName);
        // An existing file is played directly without a network request. Downloads are written
        // under a temporary name and renamed only when complete.
        if (file.exists()) {
            startPlayAudio(saveFileName);
        } else {
            // The progress overlay is shown only on the download path and is hidden again on error
            // or completion.
            final TextView txtDownloadPercent = (TextView) findViewById(R.id.txtDownloadPercent);
            final View ryProgress = findViewById(R.id.ryProgress);
            ryProgress.setVisibility(View.VISIBLE);
            // The download target is saveFileName with a temporary suffix. onResponse renames it
            // to saveFileName and plays that path.
            OkHttpUtils.get().url(audioUrl).build().execute(new FileCallBack(FileNameConfig.FILE_RECORD_PATH,
                    fileName + ".tmp") {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (isFinishing())
                        return;
                    ryProgress.setVisibility(View.GONE);
                    DialogUtil.ToastMsg(CourseAudioDetailActivity.this,"\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73");
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    if (isFinishing())
                        return;
                    // progress is a fraction, so 0.456 is multiplied to 45.6 and shown with one
                    // decimal followed by a literal percent sign.
                    String percent = String.format("\u6b63\u5728\u7f13\u51b2...(%.1f%%)", (100 * progress));
                    txtDownloadPercent.setText(percent);
                }

                @Override
                public void onResponse(File file, int i) {
                    // The rename happens before the isFinishing check, so a finished download is
                    // kept under its final name even if the user has already left. If the rename
                    // fails, playback uses the temporary file's path instead.
                    boolean saved = file != null && file.renameTo(new File(saveFileName));
                    if (isFinishing())
                        return;
                    ryProgress.setVisibility(View.GONE);
                    // With a null file the overlay is hidden and nothing is played.
                    if (file != null) {
                        startPlayAudio(saved ? saveFileName : file.getAbsolutePath());
                    }
                }
            });
        }
    }
}
