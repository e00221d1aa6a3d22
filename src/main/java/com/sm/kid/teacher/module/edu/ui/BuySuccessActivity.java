/*
 * Shown after a course payment: it lists recommended courses and, when the user leaves, tells
 * subscribers that the payment finished. initView reads the course model and pay type from the
 * Intent and attaches an adapter with an empty list. loadData then fetches the education index and
 * replaces that list with its recommended courses. Tapping a course opens its video detail and
 * closes this screen. Back, or the return-to-course button, posts a PaymentFinishEventMsg carrying
 * the pay type before finishing.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseRequestWithPage;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.EduLvOnlineItemAdapter;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.entity.EducationIndexRsp;
import com.sm.kid.teacher.module.edu.entity.PaymentFinishEventMsg;
import com.sm.kid.teacher.module.edu.view.MyDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuySuccessActivity extends BaseActivity {
    private CourseExpert mModel;
    private EduLvOnlineItemAdapter eduLvOnlineItemAdapter;
    private RecyclerView recyclerView;
    /**
     * Pay type passed in by the payment screen and forwarded unchanged in the finish event; it is
     * null if the extra is missing.
     */
    private PayCourseActivity.PayType mPayType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_buysuccess);
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        final BaseRequestWithPage rqt = new BaseRequestWithPage();
        // Requests page 0 with a page size of 10.
        rqt.setPage(0);
        rqt.setPageSize(10);
        final AsyncTaskWithProgressT<EducationIndexRsp> asyncTaskWithProgressT = new AsyncTaskWithProgressT<EducationIndexRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EducationIndexRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(BuySuccessActivity.this, rqt, APIConstan4RestFULL.getEducationIndex(), EducationIndexRsp.class, HttpExcutor.MethodType.GET);
            }

            @Override
            protected void onPostExecute(EducationIndexRsp result) {
                super.onPostExecute(result);
                if (!BuySuccessActivity.this.isFinishing()) {
                    if (result != null && result.isSuc()) {
                        // Only a non-null recommended list replaces the current items. A null list
                        // leaves whatever the adapter already shows.
                        List<Course> listCourse = result.getData().getRecommendCourse();
                        if (listCourse != null) {
                            eduLvOnlineItemAdapter.getData().clear();
                            eduLvOnlineItemAdapter.getData().addAll(listCourse);
                            eduLvOnlineItemAdapter.setType(0);
                            eduLvOnlineItemAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        asyncTaskWithProgressT.setContext(this).executeImmediately();
    }

    @Override
    public void initView() {
        super.initView();
        mModel = (CourseExpert) getIntent().getSerializableExtra("model");
        mPayType = (PayCourseActivity.PayType) getIntent().getSerializableExtra("payType");
        back.setVisibility(View.VISIBLE);
        title.setText("课程支付");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        eduLvOnlineItemAdapter = new EduLvOnlineItemAdapter(this, new ArrayList<Course>());
        recyclerView.setAdapter(eduLvOnlineItemAdapter);
        // 设置分割线
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        eduLvOnlineItemAdapter.setOnItemClickListener(new EduLvOnlineItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the same list that loadData filled, and that course's
                // id is passed on as "resId".
                Course model = eduLvOnlineItemAdapter.getData().get(position);
                Intent intent = new Intent(BuySuccessActivity.this, CourseVideoDetailActivity.class);
                intent.putExtra("resId", model.getCourseId());
                startActivity(intent);
                // The new detail screen is started first. Any activity that
                // CourseVideoDetailActivity.getCurrentInstance returns is then finished along with
                // this one.
                Activity activity = CourseVideoDetailActivity.getCurrentInstance();
                if (activity != null){
                    activity.finish();
                }
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Both exits post the same message, id 245, with the pay type, so subscribers
                // react the same way whichever button was pressed.
                PaymentFinishEventMsg msgModel = new PaymentFinishEventMsg();
                msgModel.setMsgId(245);
                msgModel.setPayType(mPayType);
                EventBus.getDefault().post(msgModel);
                finish();
                break;
            case R.id.btnBack2Course:
                PaymentFinishEventMsg msgModel1 = new PaymentFinishEventMsg();
                msgModel1.setMsgId(245);
                msgModel1.setPayType(mPayType);
                EventBus.getDefault().post(msgModel1);
                finish();
                break;
            default:
                break;
        }
    }
}
