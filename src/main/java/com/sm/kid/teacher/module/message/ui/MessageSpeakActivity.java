/*
 * Shows the school announcement messages stored on the device in a vertical list and opens the
 * matching detail screen when one is tapped. initView builds the RecyclerView with an empty
 * SpeakAdapter, and loadData then fills that adapter's own list from MessageDBBLLUtil on a
 * background task. It reloads in onCreate and again in onResume, so a first launch runs the query
 * twice. A tap marks the message read, saves it, and picks the target screen from the message
 * type.
 */
package com.sm.kid.teacher.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.ui.AttendanceBitCardActivity;
import com.sm.kid.teacher.module.home.entity.MsgAndActivity;
import com.sm.kid.teacher.module.message.adapter.SpeakAdapter;
import com.sm.kid.teacher.module.message.entity.MessageNS;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.util.MessageDBBLLUtil;
import com.sm.kid.teacher.module.teaching.ui.ActivityDetailActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageSpeakActivity extends BaseActivity implements SpeakAdapter.OnItemClickListener{
    private RecyclerView recyclerView;
    private  SpeakAdapter mAdapter;
    private TextView txtHasNoMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.message_speak_activity);
        super.onCreate(savedInstanceState);
        loadData();
    }
    @Override
    public void initView()
    {
        super.initView();
        back.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        title.setText("园所小喇叭");
        txtHasNoMessage=findViewById(R.id.txtHasNoMessage);
        // The adapter starts with an empty list; loadData later changes this same list in place
        // rather than passing in a new one.
        mAdapter = new SpeakAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume makes a message marked read in onItemClick show up as read when the
        // user comes back from its detail screen.
        loadData();
    }

    private void loadData() {
        // The local query runs in doInBackground, and the adapter is touched only in onPostExecute
        // on the UI thread.
        new AsyncTaskWithProgressT<List<MessageNS>>() {
            @Override
            protected List<MessageNS> doInBackground(Void... params) {
                // Integer.MAX_VALUE is passed so the query is not held to a small count.
                return MessageDBBLLUtil.querySpeak(Integer.MAX_VALUE);
            }
            @Override
            protected void onPostExecute(List<MessageNS> result) {
                super.onPostExecute(result);
                // Both a null and an empty result take the else branch. That branch leaves any
                // items already in the adapter as they are and only shows the no-message text.
                if (result != null&&result.size()>0) {
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(result);
                    // Scrolls to the last index, for example index 4 for five messages, so the
                    // list opens at its end.
                    recyclerView.smoothScrollToPosition(result.size() - 1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    txtHasNoMessage.setVisibility(View.VISIBLE);
                }

            }
        }.executeImmediately();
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

    @Override
    public void onItemClick(View view, int position) {
        MessageNS messageNS = mAdapter.getData().get(position);
        // msgType drives the switch below. A type that matches no case only marks the message read
        // and opens nothing.
        String msgType=mAdapter.getData().get(position).getMsgType();
        //设置已读
        messageNS.setHasReader(true);
        // The read flag is saved before navigating, so it is stored even if the next screen fails
        // to open.
        messageNS.save();

        switch (msgType) {
            case "course":
                Intent courseIntent = new Intent(this, SyllabusActivity.class);
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(messageNS.getDateStart());
                // Course and meal screens get a Calendar built from the message's dateStart,
                // passed under "model", so they open on that day.
                courseIntent.putExtra("model",calendar);
                startActivity(courseIntent);
                break;
            case "meal":
                Intent mealIntent=new Intent(this, CookBookActivity.class);
                Calendar cal=Calendar.getInstance();
                cal.setTimeInMillis(messageNS.getDateStart());
                mealIntent.putExtra("model",cal);
                startActivity(mealIntent);
                break;
            case "teacherDuty":
                Intent courseIntent1 = new Intent(this, AttendanceBitCardActivity.class);
                // Both flags are passed as true, so the attendance screen starts from an enabled
                // state without its own checks.
                courseIntent1.putExtra("attendIsOpen", true);
                courseIntent1.putExtra("teacherIsInGroup", true);
                startActivity(courseIntent1);
                break;
            case "offduty":
                Intent applyRtIntent=new Intent(this,SchoolInformInterractActivity.class);
                // The leave, medicine and care cases all open the same screen. They differ only in
                // the MessageType value and in which date field of the message is sent as
                // createTime.
                applyRtIntent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Leave);
                applyRtIntent.putExtra("createTime",messageNS.getOffDateStart());
                startActivity(applyRtIntent);
                break;
            case "medicine":
                Intent applyUtIntent=new Intent(this,SchoolInformInterractActivity.class);
                applyUtIntent.putExtra("msgType",SchoolInformInterractActivity.MessageType.Medicine);
                applyUtIntent.putExtra("createTime",messageNS.getTakeDate());
                startActivity(applyUtIntent);
                break;
            case "care":
                Intent feecdListIntent=new Intent(this,SchoolInformInterractActivity.class);
                feecdListIntent.putExtra("msgType",SchoolInformInterractActivity.MessageType.Focus);
                feecdListIntent.putExtra("createTime",messageNS.getCareDate());
                startActivity(feecdListIntent);
                break;
            case "inform":
                Intent informIntent = new Intent(this, SchoolInformDetailActivity.class);
                // A new entity is built that holds only the info id. The detail screen gets just
                // enough to find the notice.
                PlatformInform platformInform = new PlatformInform();
                platformInform.setInfoId(messageNS.getInfoId());
                informIntent.putExtra("model", platformInform);
                startActivity(informIntent);
                break;
            case "activity":
                Intent activityIntent = new Intent(this, ActivityDetailActivity.class);
                // As with notices, only the activity id is copied into a new MsgAndActivity for
                // the detail screen.
                MsgAndActivity model = new MsgAndActivity();
                model.setActivityId(messageNS.getActivityId());
                activityIntent.putExtra("model", model);
                startActivity(activityIntent);
                break;
        }
    }
}
