/*
 * Shows and saves one week's evaluation, made of eight star ratings and a text remark, for the
 * children passed in the "model" extra. When exactly one child arrives with a score id and a
 * "scoreModel", the screen opens read-only on that week and fetches the stored scores with
 * loadData. Otherwise it starts on the current week, which the previous and next arrows can
 * change, and every field is editable. mCalendar is shared state: it holds any instant inside the
 * chosen week, and updateUI, loadData and updateData each derive the week's start and end from it.
 * A successful save returns RESULT_OK to the caller and closes the screen.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.RatingBar;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreWeekCompressRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreWeekCompressRsp;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreWeekParam;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 小朋友本周评价
 */
public class ChildEvaluateWeekActivity extends BaseActivity {

    /**
     * Request code for the template picker; onActivityResult matches it before it reads the picked
     * text.
     */
    private static final int ACTION_TEMPLATE = 241;

    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;
    private TextView all, save, choose, clear;

    /**
     * Every child the save applies to; their ids and names are joined into comma lists in
     * updateData.
     */
    private ArrayList<ClassChild> mListChild;
    /**
     * Non-zero only when an existing evaluation is shown, and then sent as scoreIdList so the save
     * targets that record.
     */
    private long mScoreId;
    private ChildScoreUnion mScoreModel;
    /**
     * Set only when exactly one child was passed in; otherwise it stays null and loadData sends no
     * score id.
     */
    private ClassChild model;

    /**
     * Any instant in the chosen week; the arrows move it by whole weeks.
     */
    private Calendar mCalendar;

    /**
     * The eight bars in the order rBar1 to rBar8, which is also the position order in the
     * comma-separated score list both sent and read.
     */
    private List<RatingBar> mListEvaluate;
    private EditText txtEvaluate;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        setContentView(R.layout.activity_child_evaluate_week);
        super.onCreate(savedInstanceStat);
    }

    @Override
    public void initView() {
        super.initView();

        // "model" must hold at least one child. "scoreModel", the evaluation to show, comes only
        // with a single child whose score id is set; without it the screen writes a new one.
        mListChild = (ArrayList<ClassChild>) getIntent().getSerializableExtra("model");
        mScoreModel = (ChildScoreUnion) getIntent().getSerializableExtra("scoreModel");

        back.setVisibility(View.VISIBLE);
        title.setText("本周表现");

        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtPreDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);

        // On the first pass the calendar is created at "now", so a new evaluation defaults to the
        // current week; an existing calendar is kept.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // Needs txtCurDay, assigned just above, because updateUI writes the week range into it.
        updateUI();

        all = (TextView) findViewById(R.id.all);
        save = (TextView) findViewById(R.id.save);
        choose = (TextView) findViewById(R.id.choose);
        clear = (TextView) findViewById(R.id.clear);
        all.setOnClickListener(this);
        save.setOnClickListener(this);
        choose.setOnClickListener(this);
        clear.setOnClickListener(this);

        txtEvaluate = (EditText) findViewById(R.id.txtEvaluate);

        mListEvaluate = new ArrayList<>();
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar1));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar2));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar3));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar4));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar5));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar6));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar7));
        mListEvaluate.add((RatingBar)findViewById(R.id.rBar8));

        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        findViewById(R.id.scView).setOnTouchListener(mDismissKeyBoard);

        // A batch of two or more children always writes a new evaluation, so it keeps week
        // navigation and editing.
        if (mListChild.size() == 1) {
            model = mListChild.get(0);

            //有评价id,显示评价内容
            if (model.getScoreId() != 0 && mScoreModel != null) {
                // Hiding both arrows pins an existing evaluation to its own week.
                findViewById(R.id.ryPreDay).setVisibility(View.GONE);
                findViewById(R.id.ryNextDay).setVisibility(View.GONE);

                // With both bounds stored, the calendar moves to the start date and the week range
                // is shown. Otherwise the single created date is shown, and loadData still asks
                // for the week around that date.
                if (mScoreModel.getDateStart() > 0 && mScoreModel.getDateEnd() > 0) {
                    mCalendar.setTimeInMillis(mScoreModel.getDateStart());
                    updateUI();
                } else {
                    mCalendar.setTimeInMillis(mScoreModel.getCreatedDate());
                    txtCurDay.setText(TimeUtil.dealTime13(mCalendar.getTime()));
                }

                // The "修改" label is the read-only marker that onClick checks; the text box's
                // enabled state is the edit flag the other buttons check.
                save.setText("修改");
                txtEvaluate.setEnabled(false);
                for (RatingBar r : mListEvaluate) {
                    r.setmClickable(false);
                }

                mScoreId = model.getScoreId();
                loadData();
            }
        }

        ScrollView scView = (ScrollView) findViewById(R.id.scView);
        scView.setOnTouchListener(mDismissKeyBoard);

        // Scrolls to the top once, 100 ms later, skipping the scroll if the activity is already
        // finishing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    scView.scrollTo(0, 0);
                }
            }
        }, 100);
    }

    /**
     * Formats the week that holds mCalendar as "start~end" using TimeUtil's week bounds, so any
     * day of a week shows the same range.
     */
    private void updateUI() {
        long startWeek = TimeUtil.getStartTimeOfWeek(mCalendar);
        long endWeek = TimeUtil.getEndTimeOfWeek(mCalendar);
        String strDisplay = String.format("%s~%s", TimeUtil.dealTime5(new Date(startWeek)),
                TimeUtil.dealTime5(new Date(endWeek)));
        txtCurDay.setText(strDisplay);
    }

    /**
     * Sends the score id and the week bounds to getScoreWeek. On success it puts the remark into
     * the text box and reads scoreList as comma-separated integers, where entry i sets the stars
     * of bar i. For example "5,4,3,5,5,4,3,2" gives rBar1 five stars and rBar8 two.
     */
    private void loadData() {
        ChildScoreWeekCompressRqt param = new ChildScoreWeekCompressRqt();
        if (model != null) {
            param.setScoreId(model.getScoreId());
        }
        param.setDateStart(TimeUtil.getStartTimeOfWeek(mCalendar));
        param.setDateEnd(TimeUtil.getEndTimeOfWeek(mCalendar));

        new AsyncTaskWithProgressT<ChildScoreWeekCompressRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChildScoreWeekCompressRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildEvaluateWeekActivity.this, param, "https://api.kindergarten.example/kid4/teacher/class/getScoreWeek", ChildScoreWeekCompressRsp.class);
            }

            @Override
            protected void onPostExecute(ChildScoreWeekCompressRsp result) {
                super.onPostExecute(result);

                // A failed or empty response, or one arriving after the screen is closing, changes
                // nothing on screen.
                if (!isFinishing() && result != null && result.isSuc()) {
                    if (result.getData() != null) {
                        txtEvaluate.setText(result.getData().getScoreDesc());

                        String[] ratings = result.getData().getScoreList().split(",");
                        for (int i = 0; i < mListEvaluate.size(); i++) {
                            mListEvaluate.get(i).setStar(Integer.valueOf(ratings[i]));
                        }
                    }
                }
            }

        }.setContext(this).executeImmediately();
    }

    /**
     * Collects the teacher, class and platform from UserSingleton, the remark, and the week bounds
     * from mCalendar, then posts them to saveScoreWeek.
     */
    private void updateData() {
        ChildScoreWeekParam param = new ChildScoreWeekParam();
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setClassId(UserSingleton.getInstance().getClassId4Master());
        param.setTeacherId(UserSingleton.getInstance().getTeacherId());
        param.setScoreDesc(txtEvaluate.getText().toString());
        param.setDateStart(TimeUtil.getStartTimeOfWeek(mCalendar));
        param.setDateEnd(TimeUtil.getEndTimeOfWeek(mCalendar));

        // Each rating is appended with a trailing comma and the last comma is cut off; the eight
        // bars keep this builder non-empty.
        StringBuilder sbScore = new StringBuilder();
        for (RatingBar r : mListEvaluate) {
            sbScore.append(r.getRating() + ",");
        }
        param.setScoreList(sbScore.substring(0, sbScore.length() - 1));

        // With an empty child list the id and name lists stay unset; the guard also keeps
        // substring from getting an end index of -1.
        if (mListChild.size() > 0) {
            StringBuilder sbId = new StringBuilder();
            StringBuilder sbName = new StringBuilder();

            // Ids and names are joined in the same order, so position n in one list matches
            // position n in the other.
            for (ClassChild model : mListChild) {
                sbId.append(model.getChildId() + ",");
                sbName.append(model.getChildName() + ",");
            }
            param.setChildIdList(sbId.substring(0, sbId.length() - 1));
            param.setChildNameList(sbName.substring(0, sbName.length() - 1));
        }

        // Sent only in edit mode, where mScoreId came from the child; a new evaluation omits it.
        if (mScoreId > 0) {
            param.setScoreIdList(String.valueOf(mScoreId));
        }

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ChildEvaluateWeekActivity.this, param, "https://api.kindergarten.example/kid4/teacher/class/saveScoreWeek", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);

                if (!isFinishing() && result != null && result.isSuc()) {
                    txtEvaluate.setText("");
                    // ChildIndexActivity reloads its child list when it receives RESULT_OK for
                    // this screen.
                    setResult(RESULT_OK);
                    finish();
                }
            }

        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                confirm2Back();
                break;
            case R.id.txtPreDay:
                // add() carries into the month and year, so each arrow moves exactly seven days
                // even across a month boundary. Only the label is refreshed here; the new week is
                // used when saving.
                mCalendar.add(Calendar.WEEK_OF_MONTH, -1);
                updateUI();
                break;
            case R.id.txtNextDay:
                mCalendar.add(Calendar.WEEK_OF_MONTH, 1);
                updateUI();
                break;
            // Applies only in edit mode and sets all eight bars to five stars.
            case R.id.all:
                if (txtEvaluate.isEnabled()) {
                    for (RatingBar r : mListEvaluate) {
                        r.setRating(5);
                    }
                }
                break;
            case R.id.save:
                // The first press in read-only mode unlocks the text box and the bars and relabels
                // the button "保存". Later presses check the length and save, so a remark of 301
                // characters shows a toast and sends nothing.
                if ("修改".equals(save.getText())) {
                    save.setText("保存");
                    txtEvaluate.setEnabled(true);
                    for (RatingBar r : mListEvaluate) {
                        r.setmClickable(true);
                    }
                } else {
                    if (txtEvaluate.getText().toString().length() > 300) {
                        DialogUtil.ToastMsg(this.getApplicationContext(), "评价不能超过300字！");
                        return;
                    }
                    updateData();
                }
                break;
            case R.id.choose:
                if (txtEvaluate.isEnabled()) {
                    // The flag 225 equals ChildIndexActivity.INTENT_WEEK (0x00e1).
                    Intent intent = new Intent(this, ChildEvaluateTemplateActivity.class);
                    intent.putExtra("intent", 225);
                    startActivityForResult(intent, ACTION_TEMPLATE);
                }
                break;
            case R.id.clear:
                if (txtEvaluate.isEnabled()) {
                    txtEvaluate.setText("");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked template replaces the whole remark instead of being appended to it.
        if (requestCode == ACTION_TEMPLATE &&
                resultCode == RESULT_OK) {
            String strTemplate = data.getStringExtra("model");
            txtEvaluate.setText(strTemplate);
        }
    }

    @Override
    public void onBackPressed() {
        confirm2Back();
    }

    /**
     * Asks before discarding only when the remark is non-empty and editable; an empty or read-only
     * remark closes at once. Rating changes alone never trigger the prompt.
     */
    private void confirm2Back() {
        if (txtEvaluate.getText().toString().length() != 0) {
            if(txtEvaluate.isEnabled()) {
                DialogUtil.showDialog_Confirm(ChildEvaluateWeekActivity.this, "丢弃正在编辑的内容吗？", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
