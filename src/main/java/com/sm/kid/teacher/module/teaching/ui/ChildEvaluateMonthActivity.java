/*
 * Lets a teacher write a monthly or a semester evaluation for one or more children and send it to
 * the server. The int extra "intent" picks the mode: 226 gives the monthly screen with month
 * paging, and any other value gives the semester screen with eleven star ratings. initView reads
 * the children and an optional existing evaluation from the intent. When exactly one child has a
 * score id and an evaluation was passed, loadData fetches the stored content, and the screen stays
 * read-only until the 修改 button is pressed. Saving goes through updateData_Month or
 * updateData_Semester, which finish with RESULT_OK on success.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreMonthCompressRqt;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreMonthCompressRsp;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreMonthParam;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreSemesterParam;
import com.sm.kid.teacher.module.teaching.entity.ChildScoreUnion;
import com.sm.kid.teacher.module.teaching.entity.ClassChild;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 儿童评价 本月评价 / 学期评价
 */
public class ChildEvaluateMonthActivity extends BaseActivity {
    /**
     * Request code for the template picker; onActivityResult matches it to put the chosen template
     * text into the editor.
     */
    private static final int ACTION_TEMPLATE = 0xf1;
    /**
     * Comes from the "intent" extra. 226 means monthly everywhere, but loadData switches its URL
     * only on 227, so other values read the monthly endpoint there while saving as semester.
     */
    private int mEvaluate; //评价的种类
    /**
     * Read from the "model" extra and must be non-null, since initView and both save methods call
     * size() on it.
     */
    private ArrayList<ClassChild> mListChild;
    /**
     * Passed as "scoreModel"; only its month name or created date is used here, to set the
     * calendar of the opened evaluation.
     */
    private ChildScoreUnion mScoreModel;
    private TextView txtCurDay, txtPreDay, txtNextDay; //选择日期
    private EditText txtEvaluate; //评价
    /**
     * Month being evaluated. The paging buttons move it one month at a time, and the monthly save
     * sends it formatted by TimeUtil.dealTime4.
     */
    private Calendar mCalendar;
    private TextView save; //保存
    /**
     * Set only in the read-only branch of initView; when positive, both save methods send it as
     * the score id list.
     */
    private long mScoreId; //如果有，说明现在有的是修改了
    /**
     * The eleven semester bars in rBar1..rBar11 order, and null in monthly mode, so each use
     * either checks for null or runs only on semester paths. Indexes 0 to 10 map to the fixed JSON
     * keys in showSemester and updateSemester.
     */
    private List<RatingBar> mListEvaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_child_evaluate_month);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mEvaluate = getIntent().getIntExtra("intent", 0);
        mListChild = (ArrayList<ClassChild>) getIntent().getSerializableExtra("model");
        mScoreModel = (ChildScoreUnion) getIntent().getSerializableExtra("scoreModel");
        // Any value but 226 builds the semester screen: the ratings panel is shown, the month
        // panel is hidden, and the bars are collected in index order.
        if (mEvaluate == 226) { //月评价
            title.setText("本月评价");
        } else {
            title.setText("学期评价");
            findViewById(R.id.lySemester).setVisibility(View.VISIBLE);
            findViewById(R.id.lyTimePanel).setVisibility(View.GONE);
            mListEvaluate = new ArrayList<>();
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar1));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar2));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar3));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar4));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar5));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar6));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar7));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar8));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar9));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar10));
            mListEvaluate.add((RatingBar) findViewById(R.id.rBar11));
        }
        back.setVisibility(View.VISIBLE);
        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);
        txtPreDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);
        // An existing calendar is kept rather than reset to the current time.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        updateUI();
        save = (TextView) findViewById(R.id.save);
        txtEvaluate = (EditText) findViewById(R.id.txtEvaluate);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        //如果只能点对一个幼儿进行点评
        if (mListChild.size() == 1) {
            ClassChild model = mListChild.get(0);
            // A non-zero score id with the evaluation passed ("scoreModel") opens it read-only with
            // month paging hidden and save turned into an edit button.
            if (model.getScoreId() != 0 && mScoreModel != null) {
                findViewById(R.id.ryPreDay).setVisibility(View.GONE);
                findViewById(R.id.ryNextDay).setVisibility(View.GONE);
                // The stored month name is parsed with TimeUtil.getDate18; without one the
                // evaluation's creation time is used instead. updateUI runs again so the header
                // shows that month.
                if (!TextUtils.isEmpty(mScoreModel.getMonthName())) {
                    mCalendar.setTimeInMillis(TimeUtil.getDate18(mScoreModel.getMonthName()).getTime());
                } else {
                    mCalendar.setTimeInMillis(mScoreModel.getCreatedDate());
                }
                updateUI();
                save.setText("修改");
                // Text and ratings are locked. The choose, clear and back paths in onClick check
                // txtEvaluate.isEnabled() so they respect this lock.
                txtEvaluate.setEnabled(false);
                if (mListEvaluate != null) {
                    for (RatingBar e : mListEvaluate) {
                        e.setmClickable(false);
                    }
                }
                // Kept so that a later save sends this id as the score id list; the stored content
                // is then fetched.
                mScoreId = model.getScoreId();
                loadData(mScoreId);
            }
        }
        // After a 100 ms delay the scroll view is put back at the top, unless the activity is
        // already finishing.
        final ScrollView scView = (ScrollView) findViewById(R.id.scView);
        scView.setOnTouchListener(mDismissKeyBoard);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    scView.scrollTo(0, 0);
                }
            }
        }, 100);
    }

    /**
     * Shows mCalendar formatted by TimeUtil.dealTime17; it must be called after every calendar
     * change.
     */
    private void updateUI() {
        txtCurDay.setText(TimeUtil.dealTime17(mCalendar.getTime()));
    }

    /**
     * 加载已有的评价
     */
    private void loadData(long scoreId) {
        // Only the score id is sent. The response data is a string: plain text for the monthly
        // screen, and JSON for showSemester on the semester screen.
        final ChildScoreMonthCompressRqt param = new ChildScoreMonthCompressRqt();
        param.setScoreId(scoreId);

        new AsyncTaskWithProgressT<ChildScoreMonthCompressRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ChildScoreMonthCompressRsp doInBackground(Void... params) {
                String strURL = "https://api.school.example/kid4/teacher/class/getScoreMonth";
                if (mEvaluate == 227) { //学期
                    strURL = "https://api.school.example/kid4/teacher/class/getScoreSemester";
                }
                ChildScoreMonthCompressRsp rsp = HttpCommand.genericMethod(ChildEvaluateMonthActivity.this,
                        param, strURL, ChildScoreMonthCompressRsp.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(ChildScoreMonthCompressRsp result) {
                super.onPostExecute(result);
                // Results are dropped once the activity is finishing. A null or failed response,
                // or null data, leaves the fields as they are.
                if (isFinishing()) return;
                if (result != null) {
                    if (result.isSuc() && result.getData() != null) {
                        if (mEvaluate == 227) { //学期
                            showSemester(result.getData());
                        } else {
                            txtEvaluate.setText(result.getData());
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 保存月数据
     */
    private void updateData_Month() {
        //文件中包括本月份评价信息，子类Id，子类名称，用户信息表中取
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        // Platform, class and teacher ids come from the logged-in user singleton, with the class
        // taken from getClassId4Master.
        ChildScoreMonthParam param = new ChildScoreMonthParam();
        param.setPlatformId(user.getPlatformId());
        param.setClassId(user.getClassId4Master());
        param.setTeacherId(user.getTeacherId());
        param.setScoreDesc(txtEvaluate.getText().toString());
        param.setMonthName(TimeUtil.dealTime4(mCalendar.getTime()));
        // Ids and names are joined with commas and the trailing comma is cut off, so children 12
        // and 15 give "12,15". An empty list leaves both fields unset and keeps substring from
        // being called on an empty builder.
        if (mListChild.size() > 0) {
            StringBuilder sbId = new StringBuilder();
            StringBuilder sbName = new StringBuilder();
            for (ClassChild e : mListChild) {
                sbId.append(e.getChildId() + ",");
                sbName.append(e.getChildName() + ",");
            }
            param.setChildIdList(sbId.substring(0, sbId.length() - 1));
            param.setChildNameList(sbName.substring(0, sbName.length() - 1));
        }
        // Zero means no evaluation was opened, so no score id list is sent.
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
                BaseResponse rsp = HttpCommand.genericMethod(ChildEvaluateMonthActivity.this,
                        param, "https://api.school.example/kid4/teacher/class/saveScoreMonth", BaseResponse.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On success the editor is cleared and RESULT_OK goes back to the caller. On
                // failure the screen stays open with the text intact.
                if (isFinishing()) return;
                if (result != null) {
                    if (result.isSuc()) {
                        txtEvaluate.setText("");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 保存学期数据
     */
    private void updateData_Semester() {
        //文件中包括学期评价信息，子类Id，子类名称，用户信息表中取
        TeacherUserInfo.UserInfo user = UserSingleton.getInstance();
        ChildScoreSemesterParam param = new ChildScoreSemesterParam();
        param.setPlatformId(user.getPlatformId());
        param.setClassId(user.getClassId4Master());
        param.setTeacherId(user.getTeacherId());
        // The description sent is the JSON from updateSemester, holding the text and all eleven
        // ratings, not the raw text. No month is sent for a semester.
        param.setScoreDesc(updateSemester(txtEvaluate.getText().toString()));
        if (mListChild.size() > 0) {
            StringBuilder sbId = new StringBuilder();
            StringBuilder sbName = new StringBuilder();
            for (ClassChild e : mListChild) {
                sbId.append(e.getChildId() + ",");
                sbName.append(e.getChildName() + ",");
            }
            param.setChildIdList(sbId.substring(0, sbId.length() - 1));
            param.setChildNameList(sbName.substring(0, sbName.length() - 1));
        }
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
                BaseResponse rsp = HttpCommand.genericMethod(ChildEvaluateMonthActivity.this,
                        param, "https://api.school.example/kid4/teacher/class/saveScoreSemester", BaseResponse.class);
                return rsp;
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Same ending as the monthly save: the result is dropped if the activity is
                // finishing, and only success clears the text and closes with RESULT_OK.
                if (isFinishing()) return;
                if (result != null) {
                    if (result.isSuc()) {
                        txtEvaluate.setText("");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.choose:
                // Template picking is ignored while the evaluation is locked. The kind is passed
                // on so the template list matches it.
                if (!txtEvaluate.isEnabled()) return;
                Intent intent = new Intent(this, ChildEvaluateTemplateActivity.class);
                intent.putExtra("intent", mEvaluate);
                startActivityForResult(intent, ACTION_TEMPLATE);
                break;
            case R.id.clear:
                if (txtEvaluate.isEnabled()) {
                    txtEvaluate.setText("");
                }
                break;
            case R.id.save:
                // The button text doubles as the mode flag: 修改 unlocks text and ratings without
                // saving, and any other text validates and saves.
                if ("修改".equals(save.getText())) {
                    save.setText("保存");
                    txtEvaluate.setEnabled(true);
                    if (mListEvaluate != null) {
                        for (RatingBar e : mListEvaluate) {
                            e.setmClickable(true);
                        }
                    }
                } else {
                    // Text longer than 300 characters is refused with a toast before any request
                    // is made.
                    if (txtEvaluate.getText().toString().length() > 300) {
                        DialogUtil.ToastMsg(getApplicationContext(), "评价不能超过300字！");
                        return;
                    }
                    if (mEvaluate == 226) { //月评价
                        updateData_Month();
                    } else {
                        updateData_Semester();
                    }

                }
                break;
            case R.id.back:
                confirm2Back();
                break;
            case R.id.txtPreDay:
                // Calendar.add rolls the year as well, so January moved back one month gives
                // December of the year before.
                mCalendar.add(Calendar.MONTH, -1);
                updateUI();
                break;
            case R.id.txtNextDay:
                mCalendar.add(Calendar.MONTH, 1);
                updateUI();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_TEMPLATE:
                // Only RESULT_OK from the picker replaces the editor text with its "model" extra;
                // a cancel keeps the current text.
                if (resultCode == RESULT_OK) {
                    String strTemplate = data.getStringExtra("model");
                    txtEvaluate.setText(strTemplate);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the back button instead of finishing
        // straight away.
        confirm2Back();
    }

    private void confirm2Back() {
        // Closes at once when there is no text or the editor is locked. Otherwise it asks before
        // discarding and passes no listener for the other choice.
        if (txtEvaluate.getText().toString().length() == 0 || !txtEvaluate.isEnabled()) {
            finish();
            return;
        }
        DialogUtil.showDialog_Confirm(ChildEvaluateMonthActivity.this, "丢弃正在编辑的内容吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
    }

    /**
     * 显示学期评价
     */
    private void showSemester(String desc) {
        // Fills the editor from "text", then sets bars at fixed indexes from each category object
        // present. A missing category is skipped, but a missing key inside one throws from getInt,
        // and the catch stops there, leaving later bars unchanged.
        try {
            JSONObject jsonObj = new JSONObject(desc); //文本内容
            txtEvaluate.setText(jsonObj.optString("text"));

            JSONObject jT;
            jT = jsonObj.optJSONObject("健康");
            if (jT != null) {
                mListEvaluate.get(0).setRating(jT.getInt("身高体重"));
                mListEvaluate.get(1).setRating(jT.getInt("动作发展"));
                mListEvaluate.get(2).setRating(jT.getInt("生活习惯和能力"));
            }
            jT = jsonObj.optJSONObject("语言");
            if (jT != null) {
                mListEvaluate.get(3).setRating(jT.getInt("倾听与表达"));
                mListEvaluate.get(4).setRating(jT.getInt("阅读与书写准备"));
            }
            jT = jsonObj.optJSONObject("社会");
            if (jT != null) {
                mListEvaluate.get(5).setRating(jT.getInt("人际交往"));
                mListEvaluate.get(6).setRating(jT.getInt("社会适应"));
            }
            jT = jsonObj.optJSONObject("科学");
            if (jT != null) {
                mListEvaluate.get(7).setRating(jT.getInt("科学探究"));
                mListEvaluate.get(8).setRating(jT.getInt("数学认知"));
            }
            jT = jsonObj.optJSONObject("艺术");
            if (jT != null) {
                mListEvaluate.get(9).setRating(jT.getInt("感官"));
                mListEvaluate.get(10).setRating(jT.getInt("欣赏"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装学期评价的JSON文本
     */
    private String updateSemester(String desc) {
        // Builds the JSON that showSemester reads back: "text" plus five category objects. The
        // switch acts only at n = 0, 3, 5, 7 and 9, and each case writes the bar at that index and
        // the next one or two, so all eleven bars are written exactly once.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("text", desc);
            for (int n = 0; n < mListEvaluate.size(); n++) {
                JSONObject jT;
                switch (n) {
                    case 0:
                        jT = new JSONObject();
                        // The category object is put before its keys are filled. JSONObject keeps
                        // the reference, so the later puts still appear in the output.
                        jsonObj.put("健康", jT);
                        jT.put("身高体重", mListEvaluate.get(0).getRating());
                        jT.put("动作发展", mListEvaluate.get(1).getRating());
                        jT.put("生活习惯和能力", mListEvaluate.get(2).getRating());
                        break;
                    case 3:
                        jT = new JSONObject();
                        jsonObj.put("语言", jT);
                        jT.put("倾听与表达", mListEvaluate.get(3).getRating());
                        jT.put("阅读与书写准备", mListEvaluate.get(4).getRating());
                        break;
                    case 5:
                        jT = new JSONObject();
                        jsonObj.put("社会", jT);
                        jT.put("人际交往", mListEvaluate.get(5).getRating());
                        jT.put("社会适应", mListEvaluate.get(6).getRating());
                        break;
                    case 7:
                        jT = new JSONObject();
                        jsonObj.put("科学", jT);
                        jT.put("科学探究", mListEvaluate.get(7).getRating());
                        jT.put("数学认知", mListEvaluate.get(8).getRating());
                        break;
                    case 9:
                        jT = new JSONObject();
                        jsonObj.put("艺术", jT);
                        jT.put("感官", mListEvaluate.get(9).getRating());
                        jT.put("欣赏", mListEvaluate.get(10).getRating());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
