/*
 * Edits the member list of an attendance group. It shows the members passed in, opens the add and
 * delete screens, merges their results back into the adapter, and then either returns the list to
 * the caller or, for a new group, moves on to AttendanceTimeActivity. On create it also fetches
 * candidate teachers in the background and caches them in UserSingleton. The add button later
 * reads that cache, removes teachers already in the list by teacherId and passes the rest to the
 * add screen. Every change to the adapter data is followed by rebuilding the ItemIsCheck list at
 * the new size, so data and flags stay matched.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.adapter.AttendTeacherListAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendPeopleRsp;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.AttendancePlatformRqt;
import com.sm.kid.teacher.module.attend.entity.ItemIsCheck;

import java.util.ArrayList;
import java.util.List;

public class AttendTeacherListActivity extends BaseActivity {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell add
     * results from delete results.
     */
    private final static int ADD_TEACHER = 1;
    private final static int DELETED_TEACHER = 2;


    /**
     * Set from the "isNewGroup" extra; it picks the bottom button's label and whether that button
     * finishes this screen or moves on to the time screen.
     */
    private boolean isNewGroup;
    private long groupId;
    private String groupName;

    private Button btnNext;

    private List<AttendanceGroupMember> attendGroupMember;

    private ListView listview;
    private AttendTeacherListAdapter mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attend_teacherlistsetting);

        super.onCreate(savedInstanceState);

        // Runs after the base setup; the add button depends on the candidate cache this call
        // fills.
        loadAttendanceGroupMember();
    }

    @Override
    public void initView() {
        super.initView();

        attendGroupMember = (List<AttendanceGroupMember>) getIntent().getSerializableExtra("attendGroupMember");

        // Defaults to 0 when the extra is missing; it is only passed on to the next screens.
        groupId = getIntent().getLongExtra("groupId", 0);
        groupName = getIntent().getStringExtra("groupName");
        isNewGroup = getIntent().getBooleanExtra("isNewGroup", false);

        back.setVisibility(View.VISIBLE);
        title.setText("名单设置");
        right_btn.setVisibility(View.VISIBLE);

        btnNext = (Button) findViewById(R.id.btnNext);
        // A new group starts with the gray background; onActivityResult switches it to the
        // title-bar color once the list has members.
        if (isNewGroup) {
            btnNext.setText("下一步");
            btnNext.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
        } else {
            btnNext.setText("确定");
        }

        findViewById(R.id.lyCheckBottom).setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new AttendTeacherListAdapter(this, new ArrayList<AttendanceGroupMember>(), false);
        listview.setAdapter(mAdapter);

        if (attendGroupMember != null && attendGroupMember.size() > 0) {
            // The adapter is cleared before the passed-in members are added, so it never holds
            // duplicates from earlier data.
            mAdapter.getData().clear();
            mAdapter.getData().addAll(attendGroupMember);

            List<ItemIsCheck> isCheck = new ArrayList<>();
            for (int index = 0; index < attendGroupMember.size(); index++) {
                ItemIsCheck itemIsCheck = new ItemIsCheck(false);
                isCheck.add(itemIsCheck);
            }

            mAdapter.setIsCheck(isCheck);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadAttendanceGroupMember() {
        AttendancePlatformRqt rqt = new AttendancePlatformRqt();
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        // Sends the user's platform id to the candidate-list endpoint on a background thread; the
        // result is handled on the UI thread in onPostExecute.
        new AsyncTaskWithProgressT<AttendPeopleRsp>() {

            @Override
            protected AttendPeopleRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendTeacherListActivity.this, rqt, "https://appservice.example/kid4/teacher/duty/attendanceGroupCandidate/list", AttendPeopleRsp.class);
            }

            @Override
            protected void onPostExecute(AttendPeopleRsp result) {
                super.onPostExecute(result);
                // A response that arrives after the screen has begun finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                // Only a successful response replaces the cached candidates; a failed or null one
                // leaves the previous cache in place.
                if (result != null && result.isSuc()) {
                    UserSingleton.getInstance().setGroupMembers(result.getData());
                }
            }
        }.executeImmediately();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The child screens call setResult only from their commit button, so leaving them with
        // back produces no OK result and nothing changes here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_TEACHER:
                    List<AttendanceGroupMember> chooseMember = (List<AttendanceGroupMember>) data.getSerializableExtra("chooseMember");
                    // Appended without a duplicate check; the add screen was only offered teachers
                    // whose teacherId is not already in the list.
                    mAdapter.getData().addAll(chooseMember);

                    // Flags are rebuilt for the whole list, e.g. 2 existing members plus 3 chosen
                    // give 5 unchecked flags.
                    List<ItemIsCheck> isCheck = new ArrayList<>();
                    for (int index = 0; index < mAdapter.getData().size(); index++) {
                        ItemIsCheck itemIsCheck = new ItemIsCheck(false);
                        isCheck.add(itemIsCheck);
                    }

                    mAdapter.setIsCheck(isCheck);
                    mAdapter.notifyDataSetChanged();

                    // The button turns to the title-bar color once there is at least one member
                    // and back to gray when the list is empty.
                    if (mAdapter.getData().size() > 0) {
                        btnNext.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
                    } else {
                        btnNext.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
                    }
                    break;
                case DELETED_TEACHER:
                    List<AttendanceGroupMember> removeMember = (List<AttendanceGroupMember>) data.getSerializableExtra("removeMember");

                    List<AttendanceGroupMember> currentMember = mAdapter.getData();
                    // walk backwards so removals do not shift entries not yet visited
                    for (int index = mAdapter.getData().size() - 1; index >= 0; index--) {
                        for (int j = 0; j < removeMember.size(); j++) {
                            // Members are matched by teacherName, not by teacherId, against every
                            // entry in the removed list.
                            if (mAdapter.getData().get(index).getTeacherName().equals(removeMember.get(j).getTeacherName())) {
                                currentMember.remove(mAdapter.getData().get(index));
                                break;
                            }
                        }
                    }
                    // Rebuilt to the list's new size after removal, so the flag indexes match the
                    // remaining rows.
                    List<ItemIsCheck> isCheck2 = new ArrayList<>();
                    for (int index = 0; index < currentMember.size(); index++) {
                        ItemIsCheck itemIsCheck2 = new ItemIsCheck(false);
                        isCheck2.add(itemIsCheck2);
                    }

                    mAdapter.setIsCheck(isCheck2);
                    mAdapter.notifyDataSetChanged();

                    if (mAdapter.getData().size() > 0) {
                        btnNext.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
                    } else {
                        btnNext.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
                    }
                    break;
            }


        }
    }

    @Override
    public void onBackPressed() {
        // The system back key returns the current member list as RESULT_OK, the same as the
        // on-screen back button.
        Intent intent = new Intent();
        intent.putExtra("attendGroupMember", new ArrayList<>(mAdapter.getData()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEventMainThread(BaseEventMsg eventMsg) {
        super.onEventMainThread(eventMsg);
        switch (eventMsg.getMsgId()) {
            // An event with this id closes the screen; any other id goes only to the base handler.
            case 3624:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                Intent intent = new Intent(this, AttendTeacherAddActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("isNewGroup", isNewGroup);

                // Two copies of the cached candidates are made: the first is pruned and the second
                // is iterated, so removals do not shift the loop's indexes. Example: cache [A, B,
                // C] with B already in the list passes [A, C] to the add screen.
                List<AttendanceGroupMember> attendanceGroupMemberList = new ArrayList<>();
                attendanceGroupMemberList.addAll(UserSingleton.getInstance().getGroupMembers());

                List<AttendanceGroupMember> attendanceGroupMemberListIte = new ArrayList<>();
                attendanceGroupMemberListIte.addAll(UserSingleton.getInstance().getGroupMembers());

                if (attendanceGroupMemberList != null) {
                    for (int i = 0; i < attendanceGroupMemberListIte.size(); i++) {
                        for (int j = 0; j < mAdapter.getData().size(); j++) {
                            // Candidates are matched against current members by teacherId.
                            if (attendanceGroupMemberListIte.get(i).getTeacherId() == mAdapter.getData().get(j).getTeacherId()) {
                                attendanceGroupMemberList.remove(attendanceGroupMemberListIte.get(i));
                            }
                        }
                    }

                    intent.putExtra("attendGroupMember", new ArrayList<>(attendanceGroupMemberList));
                    startActivityForResult(intent, ADD_TEACHER);
                }

                break;
            case R.id.back:
                Intent intent2 = new Intent();
                intent2.putExtra("attendGroupMember", new ArrayList<>(mAdapter.getData()));
                setResult(RESULT_OK, intent2);

                finish();
                break;
            case R.id.edit:
                Intent intent1 = new Intent(this, AttendTeacherEditActivity.class);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("isNewGroup", isNewGroup);
                intent1.putExtra("attendGroupMember", new ArrayList<>(mAdapter.getData()));
                startActivityForResult(intent1, DELETED_TEACHER);
                break;
            case R.id.btnNext: //下一步
                // A new group with no members ignores the press, which matches the gray button
                // state.
                if (isNewGroup && mAdapter.getData().size() == 0) {
                    return;
                }

                // The label set in initView chooses the path: any label other than the new-group
                // one returns the list to the caller through a Bundle and closes this screen.
                if (!"下一步".equals(btnNext.getText().toString())) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attendGroupMember", new ArrayList<>(mAdapter.getData()));
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }

                // For a new group the list goes on to the time screen along with the group id and
                // name; this screen is not finished and stays in the back stack.
                Intent intent3 = new Intent(this, AttendanceTimeActivity.class);
                intent3.putExtra("groupId", groupId);
                intent3.putExtra("isNewGroup", isNewGroup);
                intent3.putExtra("groupName", groupName);
                intent3.putExtra("attendGroupMember", new ArrayList<>(mAdapter.getData()));
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
