/*
 * Shows a checkable list of teachers passed in under the "attendGroupMember" extra and hands the
 * checked ones back to the caller under "chooseMember". initView loads the members into
 * AttendTeacherListAdapter together with a parallel list of ItemIsCheck flags, one per member, all
 * starting false. Row taps and the select-all box flip those flags and refresh the count label.
 * When the commit button is pressed, onClick reads the flags by index against the original member
 * list, so flags and members must keep the same length and order.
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

public class AttendTeacherAddActivity extends BaseActivity {

    private CheckBox ckCheckChild;
    private TextView txtCommit;
    private ListView listview;

    private TextView txtCheckChildCount;

    private AttendTeacherListAdapter mAdapter;

    private List<AttendanceGroupMember> attendanceGroupMemberList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the base class
        // setup runs.
        setContentView(R.layout.activity_attend_teacherlistadd);
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        super.initView();

        // May be null or empty when the extra is missing; the else branch below handles both cases
        // by showing the empty-state text instead of rows.
        attendanceGroupMemberList = (List<AttendanceGroupMember>) getIntent().getSerializableExtra("attendGroupMember");

        back.setVisibility(View.VISIBLE);
        title.setText("添加");
        right_btn.setVisibility(View.VISIBLE);

        txtCommit = (TextView) findViewById(R.id.txtCommit);
        txtCommit.setText("添加");
        txtCommit.setBackgroundColor(getResources().getColor(R.color.titleBarColor));
        txtCheckChildCount = (TextView) findViewById(R.id.txtCheckChildCount);
        findViewById(R.id.header).setVisibility(View.GONE);

        findViewById(R.id.lyCheckBottom).setVisibility(View.VISIBLE);

        ckCheckChild = (CheckBox) findViewById(R.id.ckCheckChild);

        listview = (ListView) findViewById(R.id.swipe_target);


        // The adapter starts with its own empty list, which is filled below; the delete screen
        // passes true here as well, while the list screen passes false.
        mAdapter = new AttendTeacherListAdapter(this, new ArrayList<AttendanceGroupMember>(), true);

        if (attendanceGroupMemberList != null && attendanceGroupMemberList.size() > 0) {
            // Adapter data and the flag list are built from the same source list, so index i in
            // both refers to the same teacher.
            mAdapter.getData().addAll(attendanceGroupMemberList);

            // One unchecked flag per member, e.g. 3 members give [false, false, false].
            List<ItemIsCheck> isCheck = new ArrayList<>();
            for (int index = 0; index < attendanceGroupMemberList.size(); index++) {
                ItemIsCheck itemIsCheck = new ItemIsCheck(false);
                isCheck.add(itemIsCheck);
            }

            mAdapter.setIsCheck(isCheck);
            mAdapter.notifyDataSetChanged();
        } else {
            ((TextView) findViewById(R.id.noResult)).setText("暂无未加入考勤组的教师");
            findViewById(R.id.noResult).setVisibility(View.VISIBLE);
        }
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped row's flag, then recounts every flag instead of keeping a
                // running total, so the label stays correct after select-all changes; e.g. flags
                // [true, false, true] with a tap on row 1 give a count of 3.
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
                // Skipped when there are no flags, so on an empty screen the label is left alone.
                // Checking the box sets every flag and reports the adapter's row count; unchecking
                // clears every flag and reports 0.
                if (mAdapter.getIsCheck() != null && mAdapter.getIsCheck().size() > 0) {
                    for (ItemIsCheck item : mAdapter.getIsCheck()) {
                        item.setCheck(isChecked);
                    }

                    txtCheckChildCount.setText(String.format("已选择%d名教师", isChecked ? mAdapter.getCount() : 0));
                    mAdapter.notifyDataSetChanged();
                }


            }
        });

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
                // Flags are read at the same index as attendanceGroupMemberList, which depends on
                // them having been built from that list in initView; a null list gives an empty
                // result.
                for (int index = 0; attendanceGroupMemberList != null && index < attendanceGroupMemberList.size(); index++) {
                    if (mAdapter.getIsCheck().get(index).isCheck()) {
                        chooseMember.add(attendanceGroupMemberList.get(index));
                    }
                }

                Intent intent = new Intent();
                // Copied into a new ArrayList, which is Serializable, so it can travel as an
                // extra; finish then delivers it to the ADD_TEACHER branch of the list screen's
                // onActivityResult.
                intent.putExtra("chooseMember", new ArrayList<>(chooseMember));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
