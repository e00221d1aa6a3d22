/*
 * Shows one week of a class's course schedule: the week's dates, its term week number, a schedule
 * photo and one row per day. mCalendar marks the shown week. loadData derives the bounds from it,
 * labels the week and starts a background request. A reply is applied only if its start time still
 * equals mStartTime. The photo comes from the class-circle post when one was passed in, and
 * otherwise from each week's reply. Paging reloads with the loading animation, while
 * pull-to-refresh reloads in place.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.ClassCircleIndex;
import com.sm.kid.teacher.module.teaching.entity.CourseScheduleDaily;
import com.sm.kid.teacher.module.teaching.entity.CourseScheduleWeek;
import com.sm.kid.teacher.module.teaching.entity.CourseScheduleWeekRes;
import com.sm.kid.teacher.module.teaching.entity.SyllabusSchoolIndexParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程表：显示 "model"（Calendar，缺省为今天）所在周（星期一到星期日）的课程，可前后翻周；
 * 这一周是学期的第几周、这周的课程表照片和每天的课程。从班级圈的课程动态进来时 readMode 为 2
 * 表示动态带照片，显示 "modelClassCircle" 的第一张照片。
 */
public class SyllabusActivity extends BaseActivity {

    private SwipeToLoadLayout swipeToLoadLayout;
    private CourseAdapter mAdapter;
    private TextView txtWeek, txtWeekIndex;
    private ImageView imgPhoto;
    /** 动态带来的照片；有它时不换成这一周的照片 */
    private String mPostPhotoUrl;
    /** 当前显示的那一周里的某一天 */
    private Calendar mCalendar;
    /**
     * Start of the shown week, set by loadData; the end time stays local there because nothing
     * else needs it.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which calls initView.
        setContentView(R.layout.activity_syllabus);
        super.onCreate(savedInstanceState);
        // The first load runs after initView has built the adapter and views that loadData uses.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("课程表");

        mCalendar = (Calendar) getIntent().getSerializableExtra("model");
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        txtWeek = (TextView) findViewById(R.id.txtWeek);
        txtWeekIndex = (TextView) findViewById(R.id.txtWeekIndex);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);

        ClassCircleIndex modelClassCircle = (ClassCircleIndex) getIntent().getSerializableExtra("modelClassCircle");
        if (getIntent().getIntExtra("readMode", 1) == 2 && modelClassCircle != null
                && modelClassCircle.getPhotoList() != null && modelClassCircle.getPhotoList().size() > 0) {
            // The post photo URL is set once for the life of the screen, so week replies never
            // replace it.
            mPostPhotoUrl = modelClassCircle.getPhotoList().get(0).getImageOriginalUrl();
        }
        // Called even when no post photo was found, so the image starts hidden until a week's
        // photo arrives.
        showPhoto(mPostPhotoUrl);

        mAdapter = new CourseAdapter(this, new ArrayList<CourseScheduleDaily>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    /**
     * Hides the image for a null or empty URL and otherwise shows and loads it; both callers rely
     * on this to clear an earlier photo.
     */
    private void showPhoto(String url) {
        if (TextUtils.isEmpty(url)) {
            imgPhoto.setVisibility(View.GONE);
        } else {
            imgPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, imgPhoto, ImageLoadUtil.getImageOptions());
        }
    }

    private void loadData(boolean isNeedAnim) {
        mStartTime = TimeUtil.getStartTimeOfWeek(mCalendar);
        long endTime = TimeUtil.getEndTimeOfWeek(mCalendar);
        txtWeek.setText(TimeUtil.dealTime20(new Date(mStartTime)) + " - " + TimeUtil.dealTime20(new Date(endTime)));
        if (isNeedAnim) {
            mAdapter.clear();
            // The week number is cleared on a week change so the old number is not shown while the
            // new week loads.
            txtWeekIndex.setText("");
            showAnimLoading();
        }

        final SyllabusSchoolIndexParam param = new SyllabusSchoolIndexParam();
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setDateStart(mStartTime);
        param.setDateEnd(endTime);
        // Copy of this request's start time, compared with mStartTime when the reply comes back.
        final long startTime = mStartTime;

        new AsyncTaskWithProgressT<CourseScheduleWeekRes>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected CourseScheduleWeekRes doInBackground(Void... params) {
                return HttpCommand.genericMethod(SyllabusActivity.this, param,
                        "https://api.example/kid4/school/course/getCourseSchedulePlatformWeek", CourseScheduleWeekRes.class);
            }

            @Override
            protected void onPostExecute(CourseScheduleWeekRes result) {
                super.onPostExecute(result);
                // A reply for a week that is no longer shown is dropped.
                if (isFinishing() || startTime != mStartTime) {
                    // Example: after two quick taps on next, the first reply's start belongs to
                    // the skipped week and is dropped here.
                    return;
                }
                // Both the pull spinner and the loading animation stop, whichever one started this
                // request.
                swipeToLoadLayout.setRefreshing(false);
                dismissAnimStatus();
                if (result != null && result.isSuc()) {
                    mAdapter.clear();
                    CourseScheduleWeek week = result.getData();
                    if (week != null) {
                        // Example: a weekIndex of 3 shows 第3周; 0 or a negative number leaves the
                        // label empty.
                        txtWeekIndex.setText(week.getWeekIndex() > 0 ? "第" + week.getWeekIndex() + "周" : "");
                        // Without a post photo, each week shows its own photo, or hides the image
                        // if the week has none.
                        if (TextUtils.isEmpty(mPostPhotoUrl)) {
                            showPhoto(week.getPhotoUrl());
                        }
                        if (week.getCourseDailyList() != null) {
                            mAdapter.addAll(week.getCourseDailyList());
                        }
                    }
                    // The empty message appears only when there are no day rows and no visible
                    // photo; a week that has only a photo counts as having content.
                    if (mAdapter.getCount() == 0 && imgPhoto.getVisibility() != View.VISIBLE) {
                        showAnimFailure("本周暂无课程");
                    }
                } else if (mAdapter.getCount() == 0) {
                    showAnimFailure("当前网络状态不佳");
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtPrevWeek:
                // Moving seven days keeps the weekday and lands in the neighbouring week, whose
                // bounds loadData recomputes.
                mCalendar.add(Calendar.DAY_OF_MONTH, -7);
                loadData(true);
                break;
            case R.id.txtNextWeek:
                mCalendar.add(Calendar.DAY_OF_MONTH, 7);
                loadData(true);
                break;
        }
    }

    /**
     * 一行一天：日期（星期）和当天的课程
     */
    private static class CourseAdapter extends ArrayAdapter<CourseScheduleDaily> {

        private LayoutInflater mInflater;

        CourseAdapter(Context context, List<CourseScheduleDaily> objects) {
            // Resource id 0 goes unused because getView inflates item_syllabus itself.
            super(context, 0, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses its tagged holder, so the child views are looked up only once
            // per inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_syllabus, null);
                viewHolder.txtCourseDate = (TextView) convertView.findViewById(R.id.txtCourseDate);
                viewHolder.txtCourseContent = (TextView) convertView.findViewById(R.id.txtCourseContent);
                convertView.setTag(viewHolder);
            }

            CourseScheduleDaily model = getItem(position);
            // The date text is the course date in dealTime20 form followed by its weekday from
            // getIndexOfWeek.
            viewHolder.txtCourseDate.setText(TimeUtil.dealTime20(new Date(model.getCourseDate())) + TimeUtil.getIndexOfWeek(model.getCourseDate()));
            viewHolder.txtCourseContent.setText(model.getCourseContent());
            return convertView;
        }

        private static class ViewHolder {
            TextView txtCourseDate;
            TextView txtCourseContent;
        }
    }
}
