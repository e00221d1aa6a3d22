/*
 * Lets a teacher set how a group's attendance is checked: a list of Wi-Fi entries, a list of
 * places and a check radius picked from fixed distances. Each entry is added by starting a Wi-Fi
 * screen or a location screen for a result. onActivityResult appends the returned item to its
 * adapter and enables the save button. In the new-group flow the button reads "下一步" and hands
 * everything to AttendanceGroupSettingActivity. When an AttendanceGroupDetail arrives as "model",
 * the button reads "确定" and returns copies of both lists and the radius text to the caller; the
 * label set in initView decides which path onClick takes.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.NoScrollListView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.adapter.PlaceAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupDetail;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;
import com.sm.kid.teacher.module.message.adapter.WifiAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 考勤方式设置页面
 */
public class AttendanceWaySettingActivity extends BaseActivity {

    private NoScrollListView wifeList;
    private NoScrollListView placeList;
    private TextView txtDistance;

    private AttendanceGroupDetail model;

    private WifiAdapter wifiAdapter;
    private PlaceAdapter placeAdapter;

    private Button save;
    private String groupName;
    private long groupId;
    private boolean isNewGroup;

    private List<AttendanceGroupMember> attendanceGroupMemberList;
    private List<ClassesSettingRqt> lists;
    private List<AttendanceGroupMember> finalGroupMember;
    private List<AttendanceGroupWifi> oldWifiLists;
    private List<AttendanceGroupPlace> oldPlaceLists;
    private List<AttendanceGroupPlace> attendGroupPlace;
    private List<AttendanceGroupWifi> attendGroupWifi = new ArrayList<>();
    /**
     * Display strings for the radius picker. The chosen string, with its unit suffix (for example
     * "500米"), is what both save paths send as "radius". Local Intent variables named data in
     * onActivityResult and onClick hide this field.
     */
    private String[] data = {"100米", "200米", "300米", "400米", "500米", "600米", "700米", "800米", "900米", "1000米", "2000米", "3000米"};

    /**
     * Request codes matched in onActivityResult: ACTION_MAP_LOCATION pairs with
     * AttendeeLocationActivity and ADD_GROUP_WIFI with CheckMasterCreateActivity.
     */
    private static final int ACTION_MAP_LOCATION = 2;
    private static final int ADD_GROUP_WIFI = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendancewaysetting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("考勤方式设置");
        groupName = getIntent().getStringExtra("groupName");
        isNewGroup = getIntent().getBooleanExtra("isNewGroup", false);
        groupId = getIntent().getLongExtra("groupId", 0);
        // Group members and class settings are not used on this screen; they are passed on
        // unchanged in the next-step path.
        attendanceGroupMemberList = (List<AttendanceGroupMember>) getIntent().getSerializableExtra("attendGroupMember");
        lists = (List<ClassesSettingRqt>) getIntent().getSerializableExtra("lists");
        oldWifiLists = (List<AttendanceGroupWifi>) getIntent().getSerializableExtra("oldWifiLists");
        oldPlaceLists = (List<AttendanceGroupPlace>) getIntent().getSerializableExtra("oldPlaceLists");
        model = (AttendanceGroupDetail) getIntent().getSerializableExtra("model");

        txtDistance = (TextView) findViewById(R.id.txtDistance);
        save = (Button) findViewById(R.id.save);
        wifeList = (NoScrollListView) findViewById(R.id.wifeList);
        wifeList.setDivider(null);
        wifiAdapter = new WifiAdapter(this, new ArrayList<AttendanceGroupWifi>());
        wifeList.setAdapter(wifiAdapter);

        placeList = (NoScrollListView) findViewById(R.id.placeList);
        placeList.setDivider(null);
        placeAdapter = new PlaceAdapter(this, new ArrayList<AttendanceGroupPlace>());
        placeList.setAdapter(placeAdapter);

        // A new group starts with a grey, unclickable save button, which is enabled once a Wi-Fi
        // or place comes back in onActivityResult.
        if (isNewGroup) {
            save.setText("下一步");
            save.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
            save.setOnClickListener(null);
        }

        // This runs after the new-group block, so an incoming model wins: the label becomes "确定",
        // the button is live at once, and the lists and radius are filled in. For example, a
        // radius of 300 shows as "300米".
        if (model != null) {
            save.setText("确定");
            save.setOnClickListener(this);
            wifiAdapter.getData().addAll(model.getWifiList());
            placeAdapter.getData().addAll(model.getPlaceList());
            txtDistance.setText(model.getRadius() + "米");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen returns here, so data is read only when the result is
        // RESULT_OK.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case ACTION_MAP_LOCATION: {// 地址选择
                AttendanceGroupPlace model = (AttendanceGroupPlace) data.getSerializableExtra("model");
                // The location screen is not given the group, so the group id from the intent (0
                // when absent) is stamped on the place here.
                model.setGroupId(groupId);
                placeAdapter.getData().add(model);
                placeAdapter.notifyDataSetChanged();
                // An entry was just added, so this enables the button. In the new-group flow the
                // label is still "下一步", so a click now leads to the next step.
                if (isHasSettingAttendWay()) {
                    save.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
                    save.setOnClickListener(this);
                } else {
                    save.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
                    save.setOnClickListener(null);
                }
                break;
            }
            case ADD_GROUP_WIFI: { // 新增wifi
                AttendanceGroupWifi model = (AttendanceGroupWifi) data.getSerializableExtra("model");
                // The returned Wi-Fi gets flag 1, the same flag AttendeeLocationActivity puts on
                // the places it returns.
                model.setFlag(1);
                // Inserting at index size() appends, so attendGroupWifi keeps the added Wi-Fi
                // entries in the order they arrive.
                attendGroupWifi.add(attendGroupWifi.size(), model);
                wifiAdapter.getData().add(model);
                wifiAdapter.notifyDataSetChanged();
                if (isHasSettingAttendWay()) {
                    save.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
                    save.setOnClickListener(this);
                } else {
                    save.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
                    save.setOnClickListener(null);
                }
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {

            // Only message id 3624 is acted on here; every other id has already been passed to the
            // base class above.
            case 3624:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * True when at least one place or Wi-Fi is listed; the radius plays no part in the check.
     */
    private boolean isHasSettingAttendWay() {
        if (placeAdapter.getData().size() > 0 || wifiAdapter.getData().size() > 0) return true;
        else return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save: {
                // With both lists empty the click only shows a toast, and no navigation or result
                // happens.
                if (wifiAdapter.getData().size() == 0 && placeAdapter.getData().size() == 0) {
                    DialogUtil.ToastMsg(getApplicationContext(), "请至少设置一种考勤方式");
                    return;
                }
                // The branch is chosen by the visible label. Changing the "下一步" text in initView
                // without changing it here would send a new group down the return-result path.
                if ("下一步".equals(save.getText().toString())) {
                    Intent intent = new Intent(this, AttendanceGroupSettingActivity.class);
                    AttendanceGroupDetail model = new AttendanceGroupDetail();
                    intent.putExtra("isNewGroup", true);
                    model.setGroupId(groupId);
                    model.setGroupName(groupName);
                    // The adapter lists themselves go into the model, not copies, and this screen
                    // stays open after startActivity.
                    model.setPlaceList(placeAdapter.getData());
                    model.setWifiList(wifiAdapter.getData());
                    model.setMemberList(attendanceGroupMemberList);
                    intent.putExtra("classSettingLists", (Serializable) lists);
                    intent.putExtra("model", model);
                    // The radius travels as display text such as "200米", not as a number.
                    intent.putExtra("radius", txtDistance.getText().toString());
                    startActivity(intent);
                } else {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // Each list is copied into a new ArrayList so the Bundle gets a Serializable
                    // list apart from the adapter's own. The caller reads "wifiLists",
                    // "placeLists" and "radius".
                    if (wifiAdapter != null && wifiAdapter.getData() != null)
                        bundle.putSerializable("wifiLists", new ArrayList<>(wifiAdapter.getData()));
                    if (placeAdapter != null && placeAdapter.getData() != null)
                        bundle.putSerializable("placeLists", new ArrayList<>(placeAdapter.getData()));
                    bundle.putString("radius", txtDistance.getText().toString());
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            }
            case R.id.addWife: {
                Intent intent = new Intent(this, CheckMasterCreateActivity.class);
                // The current Wi-Fi entries go along as "model" so the next screen sees what is
                // already set. Its result lands in the ADD_GROUP_WIFI case.
                if (wifiAdapter != null && wifiAdapter.getData() != null)
                    intent.putExtra("model", new ArrayList<>(wifiAdapter.getData()));
                intent.putExtra("groupId", groupId);
                startActivityForResult(intent, ADD_GROUP_WIFI);
                break;
            }
            case R.id.addPlace: {
                // No extras are sent. The picked place comes back under "model" and gets the group
                // id in onActivityResult.
                Intent intent = new Intent(this, AttendeeLocationActivity.class);
                startActivityForResult(intent, ACTION_MAP_LOCATION);
                break;
            }
            case R.id.areaDistance: {
                // The distances are copied into a new array with the same contents. The dialog's
                // which index picks a string, so which 9 gives "1000米". That text stays in
                // txtDistance until a save path reads it.
                List<String> listData = new ArrayList<>();
                for (String d : data) {
                    listData.add(d);
                }
                final String[] arrAreaDistance = listData.toArray(new String[listData.size()]);
                new AlertDialog.Builder(this).setItems(arrAreaDistance, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtDistance.setText(arrAreaDistance[which]);
                    }
                }).create().show();
                break;
            }
        }
    }


}
