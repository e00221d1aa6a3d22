/*
 * Shows a semester evaluation: a comment plus grouped star ratings decoded from a JSON string.
 * initView reads "model" for the scoreId and date and "hsModel" for the head image, so the caller
 * must supply both. loadData fetches the data by scoreId on creation and on every pull, and parses
 * it into dataJsonObject. setAllViews puts the comment in the header and passes the remaining keys
 * to setExpandableViews, which adds one expandable section per group. setSingleContentView and
 * setRating fill each section with named rows of stars.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.common.view.ExpandableLayout4Evaluation;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.EvaluationSemesterRsp;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.ScoreIdRqt;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学期评价
 */
public class EvaluationSemesterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Must be non-null: getHeadUrl is called on it in initView without a check.
     */
    private HistoryClass hsModel;
    private PullToRefreshListView ptrView;
    private View headerView;
    private long scoreId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_semester);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
        ChildScoreUnion model = (ChildScoreUnion) getIntent().getSerializableExtra("model");
        scoreId = model.getScoreId();

        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);

        titleTextView.setText("评价时间：" + TimeUtil.dealTime3(new Date(model.getCreatedDate())));
        back.setVisibility(View.VISIBLE);
        title.setText("学期评价");
        headerView = getLayoutInflater().inflate(R.layout.header_evaluation_semester, null);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView1);
        ptrView.initStyle();
        ptrView.getRefreshableView().addHeaderView(headerView);
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter<Object>(this, 0));

        ptrView.setOnRefreshListener(this);

        // Loads the child's head image into the header's round ImageView with the portrait display
        // options.
        ImageLoader.getInstance().displayImage(hsModel.getHeadUrl(), (ImageView) headerView.findViewById(R.id.roundImageView), ImageLoadUtil.getImageOptions4Potrail());

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void loadData() {
        ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
        scoreIdRqt.setScoreId(scoreId);
        new AsyncTaskWithProgressT<EvaluationSemesterRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationSemesterRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationSemesterActivity.this, scoreIdRqt, "https://service.example/kid4/teacher/class/getScoreSemester", EvaluationSemesterRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationSemesterRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    ptrView.onRefreshComplete();
                    if (result != null && result.isSuc()) {
                        if (result.getData() != null) {
                            try {
                                // Each load replaces the parsed object. Malformed JSON is only
                                // logged and leaves the views unchanged.
                                dataJsonObject = new JSONObject(result.getData());
                                setAllViews();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Holds the most recent parsed response, shared by loadData and setAllViews. It is null until
     * the first successful parse.
     */
    private JSONObject dataJsonObject = null;

    private void setAllViews() {
        if (dataJsonObject != null) {
            String scoreTxtString = dataJsonObject.optString("text");
            // The ratings are built only inside this branch, so a response with an empty "text"
            // shows neither the comment nor any ratings.
            if (!TextUtils.isEmpty(scoreTxtString)) {
                // 评语
                EditText scoreText = (EditText) headerView.findViewById(R.id.scoreText);
                scoreText.setText(scoreTxtString);
                // Removing "text" leaves only rating groups as keys, so setExpandableViews can
                // treat every remaining key as a group.
                dataJsonObject.remove("text");
                // 具体评分
                LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.linearLayoutContainer);
                setExpandableViews(linearLayout, dataJsonObject);
            }
        }
    }

    private View setExpandableViews(LinearLayout parentLayout, JSONObject jsonObject) {
        // 先清空parentLayout
        if (parentLayout.getChildCount() != 0) {
            parentLayout.removeAllViews();
        }

        // Each key is a group title whose value is a JSON object string of item-to-score pairs.
        // For example, {"Health":{"Eating":3}} yields one section titled Health, holding a row
        // Eating with three stars.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            ExpandableLayout4Evaluation expandableLayout = (ExpandableLayout4Evaluation) getLayoutInflater().inflate(R.layout.item_evaluation_single_expandlayout, null);
            String string = iterator.next();
            TextView headerTextView = (TextView) expandableLayout.findViewById(R.id.header_text);
            headerTextView.setText(string);
            // 子布局
            String jsonString = jsonObject.optString(string);
            JSONObject jsonObject2 = null;
            try {
                // If the value does not parse, jsonObject2 stays null, and the section is still
                // added but with no rows.
                jsonObject2 = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 子布局容器
            LinearLayout linearLayout2 = (LinearLayout) expandableLayout.findViewById(R.id.contentContainer);
            LinearLayout contentLayout = (LinearLayout) setSingleContentView(linearLayout2, jsonObject2);

            parentLayout.addView(expandableLayout);
        }
        return parentLayout;
    }

    private View setSingleContentView(LinearLayout parentLayout, JSONObject jsonObject) {
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_evaluation_single_content, null);
                String string = iterator.next();
                TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.rating_name);
                titleTextView.setText(string);
                // optInt returns 0 for a missing or non-numeric value, which gives that row no
                // stars.
                int num = jsonObject.optInt(string);
                LinearLayout ratingLayout = (LinearLayout) relativeLayout.findViewById(R.id.ratingLineLayout);
                LinearLayout contentLayout = (LinearLayout) setRating(ratingLayout, num);
                parentLayout.addView(relativeLayout);
            }
        }
        return parentLayout;
    }

    private View setRating(LinearLayout parentLayout, int rating) {
        // One star layout is inflated per point, so a rating of 3 adds three stars. Zero or
        // negative ratings add none.
        for (int i = 0; i < rating; i++) {
            LinearLayout starLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_evaluation_single_star, null);
            parentLayout.addView(starLinearLayout);
        }
        return parentLayout;
    }
}
