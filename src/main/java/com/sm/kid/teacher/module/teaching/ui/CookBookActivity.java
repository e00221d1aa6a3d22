/*
 * Shows one week of a class's meal plan, fetched by week range, and lets the teacher page between
 * weeks and upload photos. mCalendar marks the shown week. loadData derives mStartTime and
 * mEndTime from it, labels the week and starts a background request. The reply is applied only if
 * its start time is still the shown one. The week bounds also go to UploadCookBookActivity,
 * together with a meal's id and photo from a tapped row, or alone from the upload button. When
 * that screen returns result code 2, the week reloads without clearing the list.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.sm.kid.teacher.module.teaching.entity.MealPlatform;
import com.sm.kid.teacher.module.teaching.entity.RecipePlatformIndexRqt;
import com.sm.kid.teacher.module.teaching.entity.RecipePlatformIndexRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每周食谱：显示 "model"（Calendar，缺省为今天）所在周（星期一到星期日）的食谱，可前后翻周。
 * 点一条食谱打开 UploadCookBookActivity 换这顿的照片，"上传" 给这一周上传食谱照片；保存成功
 * （结果码 2）后重新加载。从班级圈的食谱动态进来时 readMode 为 2 表示动态带照片，
 * 照片（"modelClassCircle" 的第一张）显示在列表上方。
 */
public class CookBookActivity extends BaseActivity {

    /**
     * Request code shared by both upload launches, per meal and per week, so onActivityResult
     * treats them alike.
     */
    private static final int ACTION_UPLOAD_PHOTO = 1;

    private SwipeToLoadLayout swipeToLoadLayout;
    private MealAdapter mAdapter;
    private TextView txtWeek;
    /** 当前显示的那一周里的某一天 */
    private Calendar mCalendar;
    /**
     * Bounds of the shown week, rewritten by each loadData call; replies and upload screens rely
     * on them being the current week.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which calls initView.
        setContentView(R.layout.activity_cook_book);
        super.onCreate(savedInstanceState);
        // The first load uses the loading animation because the list is still empty.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("每周食谱");
        right_btn.setText("上传");
        right_btn.setVisibility(View.VISIBLE);

        mCalendar = (Calendar) getIntent().getSerializableExtra("model");
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        txtWeek = (TextView) findViewById(R.id.txtWeek);

        // readMode 2: the class-circle post that opened this screen carries the meal photo.
        ImageView imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        ClassCircleIndex modelClassCircle = (ClassCircleIndex) getIntent().getSerializableExtra("modelClassCircle");
        // The photo shows only when readMode is 2 and the post has at least one photo. Every other
        // case hides the view, including a missing readMode, which reads as 1.
        if (getIntent().getIntExtra("readMode", 1) == 2 && modelClassCircle != null
                && modelClassCircle.getPhotoList() != null && modelClassCircle.getPhotoList().size() > 0) {
            imgPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(modelClassCircle.getPhotoList().get(0).getImageOriginalUrl(), imgPhoto, ImageLoadUtil.getImageOptions());
        } else {
            imgPhoto.setVisibility(View.GONE);
        }

        mAdapter = new MealAdapter(this, new ArrayList<MealPlatform>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row opens the uploader with its own meal id and current photo URL plus the
                // shown week's bounds.
                MealPlatform model = mAdapter.getItem(position);
                Intent intent = new Intent(CookBookActivity.this, UploadCookBookActivity.class);
                intent.putExtra("mealId", model.getMealId());
                intent.putExtra("imgUrl", model.getPhotoUrl());
                intent.putExtra("startTime", mStartTime);
                intent.putExtra("endTime", mEndTime);
                startActivityForResult(intent, ACTION_UPLOAD_PHOTO);
            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Only pull-to-refresh is used; a week loads in one request, so there is nothing more to
        // load.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
    }

    private void loadData(boolean isNeedAnim) {
        // Example: paging back from a Wednesday moves mCalendar to the previous Wednesday, so
        // these become that earlier week's bounds.
        mStartTime = TimeUtil.getStartTimeOfWeek(mCalendar);
        mEndTime = TimeUtil.getEndTimeOfWeek(mCalendar);
        txtWeek.setText(TimeUtil.dealTime20(new Date(mStartTime)) + " - " + TimeUtil.dealTime20(new Date(mEndTime)));
        // The first load and week changes clear the list and show the loading animation;
        // pull-to-refresh keeps the rows on screen until the reply arrives.
        if (isNeedAnim) {
            mAdapter.clear();
            showAnimLoading();
        }

        final RecipePlatformIndexRqt param = new RecipePlatformIndexRqt();
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setDateStart(mStartTime);
        param.setDateEnd(mEndTime);
        // This local copy identifies the request, and the reply compares it with mStartTime.
        final long startTime = mStartTime;

        new AsyncTaskWithProgressT<RecipePlatformIndexRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected RecipePlatformIndexRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(CookBookActivity.this, param,
                        "https://api.example/kid4/school/meal/getMealSchedulePlatform", RecipePlatformIndexRsp.class);
            }

            @Override
            protected void onPostExecute(RecipePlatformIndexRsp result) {
                super.onPostExecute(result);
                // A reply for a week that is no longer shown is dropped.
                if (isFinishing() || startTime != mStartTime) {
                    // Example: tapping next twice quickly sends two requests; the first reply
                    // carries the middle week's start, which no longer equals mStartTime, so only
                    // the second reply is shown.
                    return;
                }
                // Both the pull spinner and the loading animation are stopped here, whichever one
                // this request started.
                swipeToLoadLayout.setRefreshing(false);
                dismissAnimStatus();
                if (result != null && result.isSuc()) {
                    // A successful reply replaces the rows; if its data is null or empty the list
                    // stays empty and the no-meal message appears.
                    mAdapter.clear();
                    if (result.getData() != null) {
                        mAdapter.addAll(result.getData());
                    }
                    if (mAdapter.getCount() == 0) {
                        showAnimFailure("本周暂无食谱");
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
            case R.id.right_btn:
                // No meal id: the photo is saved for the whole week shown.
                Intent intent = new Intent(this, UploadCookBookActivity.class);
                intent.putExtra("startTime", mStartTime);
                intent.putExtra("endTime", mEndTime);
                startActivityForResult(intent, ACTION_UPLOAD_PHOTO);
                break;
            case R.id.txtPrevWeek:
                // Seven days back keeps the weekday and lands in the previous week; loadData then
                // recomputes the bounds from it.
                mCalendar.add(Calendar.DAY_OF_MONTH, -7);
                loadData(true);
                break;
            case R.id.txtNextWeek:
                mCalendar.add(Calendar.DAY_OF_MONTH, 7);
                loadData(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadCookBookActivity answers 2 after a successful save.
        if (requestCode == ACTION_UPLOAD_PHOTO && resultCode == 2) {
            // This reload keeps the current rows visible while it runs.
            loadData(false);
        }
    }

    /**
     * 一行一顿：日期（星期）、食谱内容和照片
     */
    private static class MealAdapter extends ArrayAdapter<MealPlatform> {

        private LayoutInflater mInflater;

        /**
         * Resource id 0 is passed because getView inflates item_cook_book itself and never uses
         * the base adapter's view.
         */
        MealAdapter(Context context, List<MealPlatform> objects) {
            super(context, 0, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_cook_book, null);
                viewHolder.txtMealTime = (TextView) convertView.findViewById(R.id.txtMealTime);
                viewHolder.txtMealContent = (TextView) convertView.findViewById(R.id.txtMealContent);
                viewHolder.imgMealPhoto = (ImageView) convertView.findViewById(R.id.imgMealPhoto);
                convertView.setTag(viewHolder);
            }

            MealPlatform model = getItem(position);
            // The date text is the meal time in dealTime20 form followed by its weekday from
            // getIndexOfWeek.
            viewHolder.txtMealTime.setText(TimeUtil.dealTime20(new Date(model.getMealTime())) + TimeUtil.getIndexOfWeek(model.getMealTime()));
            viewHolder.txtMealContent.setText(model.getMealContent());
            // Visibility is set in both branches because a recycled row may still show the
            // previous meal's photo; a null or empty URL hides the image.
            if (TextUtils.isEmpty(model.getPhotoUrl())) {
                viewHolder.imgMealPhoto.setVisibility(View.GONE);
            } else {
                viewHolder.imgMealPhoto.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.imgMealPhoto, ImageLoadUtil.getImageOptions());
            }
            return convertView;
        }

        private static class ViewHolder {
            TextView txtMealTime;
            TextView txtMealContent;
            ImageView imgMealPhoto;
        }
    }
}
