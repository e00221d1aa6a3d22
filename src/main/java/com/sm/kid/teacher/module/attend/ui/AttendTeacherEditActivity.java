/*
 * Lets the user check teachers from the current group list (the "attendGroupMember" extra) and
 * returns the checked ones under "removeMember" so the list screen can drop them. It uses the same
 * layout and adapter as the add screen. Members and a parallel list of ItemIsCheck flags go into
 * the adapter, taps and the select-all box toggle the flags and update the count label, and the
 * commit button collects every member whose flag at the same index is set. Here the adapter is
 * attached and the listeners registered before the data is loaded, and notifyDataSetChanged
 * redraws the list once the data arrives.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.adapter.AttendTeacherListAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.ItemIsCheck;

import java.util.ArrayList;
import java.util.List;

public class AttendTeacherEditActivity extends BaseActivity {

    private CheckBox ckCheckChild;
    private TextView txtCommit;
    private ListView listview;

    private TextView txtCheckChildCount;

    private AttendTeacherListAdapter mAdapter;

    private List<AttendanceGroupMember> attendanceGroupMemberList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attend_teacherlistadd);
        // The layout is set before super.onCreate, so its views exist when the base class setup
        // runs.
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        super.initView();

        // Holds the list screen's current members; null or empty leads to the empty-state text
        // further down.
        attendanceGroupMemberList = (List<AttendanceGroupMember>) getIntent().getSerializableExtra("attendGroupMember");

        back.setVisibility(View.VISIBLE);
        title.setText("删除");
        right_btn.setVisibility(View.VISIBLE);

        txtCommit = (TextView) findViewById(R.id.txtCommit);
        txtCommit.setText("删除");
        txtCheckChildCount = (TextView) findViewById(R.id.txtCheckChildCount);

        ckCheckChild = (CheckBox) findViewById(R.id.ckCheckChild);

        findViewById(R.id.header).setVisibility(View.GONE);

        findViewById(R.id.lyCheckBottom).setVisibility(View.VISIBLE);
        listview = (ListView) findViewById(R.id.swipe_target);
        // Starts empty and is attached right away; rows appear only after the data is added and
        // notifyDataSetChanged is called below.
        mAdapter = new AttendTeacherListAdapter(this, new ArrayList<AttendanceGroupMember>(), true);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped row's flag and recounts all flags, e.g. [false, true] with a
                // tap on row 0 gives 2 selected.
                ItemIsCheck isCheck = mAdapter.getIsCheck().get(position);
                mAdapter.getIsCheck().get(position).setCheck(!isCheck.isCheck());
                mAdapter.notifyDataSetChanged();

                int checkCount = 0;
                for (ItemIsCheck item : mAdapter.getIsCheck()) {
                    if (item.isCheck()) {
                        checkCount++;
                    }
                }
                txtCheckChildCount.setText(String.format("已选择%d名教师", checkCount));
            }
        });

        ckCheckChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Does nothing when no flags exist. Otherwise every flag follows the box, and the
                // label shows either the adapter's row count or 0.
                if (mAdapter.getIsCheck() != null && mAdapter.getIsCheck().size() > 0) {
                    for (ItemIsCheck item : mAdapter.getIsCheck()) {
                        item.setCheck(isChecked);
                    }

                    txtCheckChildCount.setText(String.format("已选择%d名教师", isChecked ? mAdapter.getCount() : 0));
                    mAdapter.notifyDataSetChanged();
                }


            }
        });

        // Loaded after the listeners are in place; the adapter data and the flags are built from
        // the same list, so their indexes line up.
        if (attendanceGroupMemberList != null && attendanceGroupMemberList.size() > 0) {
            mAdapter.getData().addAll(attendanceGroupMemberList);

            // All flags start unchecked, so nothing is marked for removal until the user picks it.
            List<ItemIsCheck> isCheck = new ArrayList<>();
            for (int index = 0; index < attendanceGroupMemberList.size(); index++) {
                ItemIsCheck itemIsCheck = new ItemIsCheck(false);
                isCheck.add(itemIsCheck);
            }

            mAdapter.setIsCheck(isCheck);
            mAdapter.notifyDataSetChanged();
        } else {
            ((TextView) findViewById(R.id.noResult)).setText("暂无可移除的教师");
            findViewById(R.id.noResult).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtCommit:

                List<AttendanceGroupMember> chooseMember = new ArrayList<>();
                // Members are picked by matching index in attendanceGroupMemberList and the flag
                // list; with flags [true, false, true] over members [A, B, C], A and C are
                // returned.
                for (int index = 0; index < attendanceGroupMemberList.size(); index++) {
                    if (mAdapter.getIsCheck().get(index).isCheck()) {
                        chooseMember.add(attendanceGroupMemberList.get(index));
                    }
                }

                Intent intent = new Intent();
                // Read by the DELETED_TEACHER branch of the list screen, which removes members by
                // teacherName.
                intent.putExtra("removeMember", new ArrayList<>(chooseMember));
                setResult(RESULT_OK, intent);
                finish();

                break;
            default:
                break;
        }
    }
}
