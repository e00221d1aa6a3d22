/*
 * Shows a lecturer's profile together with the courses and articles tied to that lecturer.
 * initView reads the CourseExpert passed under the intent key "model", fills the header from it,
 * looks up the two section containers and their lists, then calls loadData. loadData fetches the
 * lecturer's related resources with a GET inside a progress task. On success it maps each course
 * and article to an Event, binds each list to its adapter and wires item clicks that open the
 * matching detail screen with the item's resId. mModel and the four section views must be set
 * before loadData runs, because the request and its callback both use them.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.adapter.ArticleItemAdapter;
import com.sm.kid.teacher.module.edu.adapter.VideoIndexItemAdapter;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.entity.Event;
import com.sm.kid.teacher.module.edu.entity.ExpertRelateRqt;
import com.sm.kid.teacher.module.edu.entity.ExpertRelateRsp;

import java.util.ArrayList;
import java.util.List;

public class ExpertItroActivity extends BaseActivity {

    /**
     * Lecturer passed in by the caller; it is read once in initView and used by both the header
     * and the related-resources request.
     */
    private CourseExpert mModel;
    private TextView name;
    private ImageView img;
    private TextView desc;
    private TextView goodAtArea;
    /**
     * The lists have no adapter until loadData succeeds with items for them.
     */
    private NoScrollListView courseListView;
    private VideoIndexItemAdapter videoIndexItemAdapter;
    private LinearLayout llCourse;
    private NoScrollListView articleListView;
    private ArticleItemAdapter articleItemAdapter;
    private LinearLayout llArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views already exist during the base
        // class's startup; initView, which looks them up, is never called from this class itself.
        setContentView(R.layout.activity_expertitro);
        super.onCreate(savedInstanceState);
    }

    private void initHeaderView() {
        img = (ImageView) findViewById(R.id.export_img);
        name = (TextView) findViewById(R.id.export_name);
        desc = (TextView) findViewById(R.id.export_desc);
        goodAtArea = (TextView) findViewById(R.id.goodAtArea);
        // With no model, nothing in the header is set and the views keep their layout contents.
        if (mModel != null) {
            // An empty lecturer name shows a placeholder in the good-at view and leaves the name,
            // description and photo views untouched.
            if (TextUtils.isEmpty(mModel.getExpertName()))
                goodAtArea.setText("暂无讲师");
            else {
                name.setText(mModel.getExpertName());
                desc.setText(mModel.getExpertDesc());
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(mModel.getExpertHeadPhotoUrl()), img, ImageLoadUtil.getImageOptions());
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(mModel.getExpertHeadPhotoUrl()), img, ImageLoadUtil.getImageOptions());
                if (mModel.getExpertGoodField() != null) {
                    // The good-at text is split on runs of whitespace and each word is appended
                    // followed by two spaces, so "art   music" becomes "art  music  ". A leading
                    // space yields an empty first word, which adds only the two spaces. append
                    // adds to whatever text the view already holds.
                    String[] words = mModel.getExpertGoodField().split("\\s+");
                    for (String word : words) {
                        goodAtArea.append(word + "  ");
                    }
                }
            }
        }
    }

    private void loadData() {
        final ExpertRelateRqt rqt = new ExpertRelateRqt();
        // The expert id goes into the request object and also into the URL built by
        // getExpertDetail.
        rqt.setExpertId(mModel.getExpertId());
        new AsyncTaskWithProgressT<ExpertRelateRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ExpertRelateRsp doInBackground(Void... params) {
                return (ExpertRelateRsp) HttpCommand.genericMethod(ExpertItroActivity.this, rqt, APIConstan4RestFULL.getExpertDetail(mModel.getExpertId()), ExpertRelateRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(ExpertRelateRsp result) {
                super.onPostExecute(result);
                // The request runs in the background, so the user may already have left; a
                // finishing activity skips all view updates.
                if(isFinishing())
                {
                    return;
                }
                // A null or unsuccessful response changes nothing, so both sections keep the
                // visibility the layout gives them.
                if (result!=null&&result.isSuc()) {
                    ExpertRelateRsp.DataBean model = result.getData();
                    if (model != null) {
                        // A non-empty course list shows the course section and an empty one hides
                        // it.
                        if (model.getCourse().size() > 0) {
                            llCourse.setVisibility(View.VISIBLE);
                            List<Event> courseList = new ArrayList<>();
                            // Each course becomes an Event with its id, title, cover and type, and
                            // the price is set to 0 for every course.
                            for (ExpertRelateRsp.DataBean.CourseBean bean : model.getCourse()) {
                                Event event = new Event();
                                event.setResId(bean.getResId());
                                event.setTitle(bean.getTitle());
                                event.setCoverImgUrl(bean.getCoverUrl());
                                event.setResType(bean.getType());
                                event.setPrice(0);
                                courseList.add(event);
                            }
                            // The adapter receives the type of the first course as the single type
                            // for the whole list.
                            videoIndexItemAdapter = new VideoIndexItemAdapter(ExpertItroActivity.this, courseList, model.getCourse().get(0).getType());
                            courseListView.setAdapter(videoIndexItemAdapter);
                            courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The clicked item is read back from the adapter's list by
                                    // position. Only the "video" and "voice" types open a screen;
                                    // any other type does nothing.
                                    Event model = videoIndexItemAdapter.getList().get(position);
                                    if ("video".equals(model.getResType())) {
                                        Intent intent = new Intent(ExpertItroActivity.this, CourseVideoDetailActivity.class);
                                        intent.putExtra("resId", model.getResId());
                                        startActivity(intent);
                                    } else if ("voice".equals(model.getResType())) {
                                        Intent intent = new Intent(ExpertItroActivity.this, CourseAudioDetailActivity.class);
                                        intent.putExtra("resId", model.getResId());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            llCourse.setVisibility(View.GONE);
                        }

                        if (model.getArticle().size() > 0) {
                            llArticle.setVisibility(View.VISIBLE);
                            // The list is final so the click listener below can index it; it is
                            // the same list handed to the adapter, so positions match.
                            final List<Event> articleList = new ArrayList<>();
                            for (ExpertRelateRsp.DataBean.ArticleBean bean : model.getArticle()) {
                                Event event = new Event();
                                event.setResId(bean.getResId());
                                event.setTitle(bean.getTitle());
                                event.setCoverImgUrl(bean.getCoverUrl());
                                event.setSubTitle(bean.getSubTitle());
                                event.setResType(bean.getType());
                                articleList.add(event);
                            }
                            articleItemAdapter = new ArticleItemAdapter(ExpertItroActivity.this, articleList);
                            articleListView.setAdapter(articleItemAdapter);
                            articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Every article opens the article detail screen, whatever its
                                    // type.
                                    Event model = articleList.get(position);
                                    Intent intent = new Intent(ExpertItroActivity.this, ArticleDetailActivity.class);
                                    intent.putExtra("resId", model.getResId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            llArticle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void initView() {
        super.initView();
        // The model must be read before initHeaderView and loadData, which both use it.
        mModel = (CourseExpert) getIntent().getSerializableExtra("model");
        initHeaderView();
        back.setVisibility(View.VISIBLE);
        title.setText("讲师介绍");
        // The section containers and lists are looked up before loadData, whose callback shows,
        // hides and fills them.
        llCourse = (LinearLayout) findViewById(R.id.llCourse);
        llArticle = (LinearLayout) findViewById(R.id.llArticle);
        courseListView = (NoScrollListView) findViewById(R.id.courseList);
        articleListView = (NoScrollListView) findViewById(R.id.articleList);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
