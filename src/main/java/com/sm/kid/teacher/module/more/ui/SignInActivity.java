/*
 * Displays which days of the current month have sign-in records. loadData sends a start time to
 * the summary endpoint in the background and converts each returned timestamp to a day string. It
 * then hands the list to the calendar view to be painted with an oval background. Before drawing,
 * the calendar is resized so its height is 0.9 of its width. Back and the credit-info entry are
 * handled in onClick.
 */
package com.sm.kid.teacher.module.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.view.CalendarView4SignIn;
import com.sm.kid.teacher.module.more.entity.SignDetailRqt;
import com.sm.kid.teacher.module.more.entity.SignDetailRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到记录
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in);
        super.onCreate(savedInstanceState);
        loadData();
    }

    /**
     * @categroy 获取签到详情
     */
    private void loadData() {
        final SignDetailRqt request = new SignDetailRqt();
        // The start time comes from TimeUtil.getStartTimeOfMonth for the current date; no end time
        // is set on the request.
        request.setStarTime(TimeUtil.getStartTimeOfMonth(Calendar.getInstance()));

        new AsyncTaskWithProgressT<SignDetailRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected SignDetailRsp doInBackground(Void... params) {
                super.doInBackground(params);
                return HttpCommand.genericMethod(SignInActivity.this, request, "https://appservice.example/kid4/user/signIdn/summary",
                        SignDetailRsp.class);
            }

            @Override
            protected void onPostExecute(SignDetailRsp result) {
                super.onPostExecute(result);
                // Nothing is drawn unless the activity is alive, the call succeeded and data is
                // present. Any failure leaves the calendar as laid out.
                if (!isFinishing() && result != null && result.isSuc() &&
                        result.getData() != null) {
                    List<String> listDay = new ArrayList<>();
                    // Each timestamp becomes a Calendar and then a Date, and is formatted by
                    // dealTime3. The strings therefore have to match the form the calendar view
                    // compares its days against.
                    for (long signDay : result.getData()) {
                        listDay.add(TimeUtil.dealTime3(TimeUtil.getTimestamp2Calendar(signDay).getTime()));
                    }

                    CalendarView4SignIn calendarView = (CalendarView4SignIn) findViewById(R.id.calendar);
                    calendarView.setGesture(null);
                    ViewGroup.LayoutParams layoutParams = calendarView.getLayoutParams();
                    layoutParams.width = calendarView.getWidth();
                    // Height is 90 percent of the current width. For example, a 1000 px wide
                    // calendar becomes 900 px tall.
                    layoutParams.height = (int) (calendarView.getWidth() * 0.9);
                    calendarView.setLayoutParams(layoutParams);

                    calendarView.setCalendarDaysBgColorData(listDay, R.drawable.shape_oval_titlebarcolor);
                    calendarView.setCalendarDate();

                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        // This onClick does not call super.onClick. Back closes the screen, and the credit row
        // opens AboutCreditActivity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.checkCredit:
                startActivity(new Intent(this, AboutCreditActivity.class));
                break;

        }
    }
}
