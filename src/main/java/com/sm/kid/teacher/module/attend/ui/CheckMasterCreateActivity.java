/*
 * Lets the user pick one Wi-Fi network to add to an attendance group and returns it as the
 * activity result. loadWifiList rebuilds the list when the page is created and again each time the
 * system broadcasts new scan results. The connected network comes first, followed by the scanned
 * ones. Each row carries the network's BSSID in its ssid field. onItemAdded compares that field,
 * ignoring case, against the list passed in as "model" and refuses a network the group already
 * has.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.adapter.CheckWIFIAdapter;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 添加考勤WIFI。列出手机当前连接的和扫描到的 WIFI，确认添加后把所选 WIFI 作为 "model" 返回。
 * 传入的 "model" 是考勤组已有的 WIFI 列表，已有的不能重复添加。
 */
public class CheckMasterCreateActivity extends BaseActivity implements CheckWIFIAdapter.OnItemFocusListener {

    private ListView listView;
    private TextView txtNoWifi;
    private CheckWIFIAdapter mAdapter;
    /**
     * Networks the group already has, from the "model" extra. It may be null, in which case no
     * duplicate check is made.
     */
    private List<AttendanceGroupWifi> oldWifiList;
    private WifiManager wifiManager;

    // 扫描结果到达后刷新列表
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWifiList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_master_create);
        super.onCreate(savedInstanceState);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Shows the results the system already holds right away, and startScan asks for fresh
        // ones, which arrive through scanReceiver. loadWifiList needs the adapter and label that
        // initView has already set up.
        loadWifiList();
        wifiManager.startScan();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("添加考勤WIFI");
        oldWifiList = (List<AttendanceGroupWifi>) getIntent().getSerializableExtra("model");

        txtNoWifi = (TextView) findViewById(R.id.txtNoWifi);
        listView = (ListView) findViewById(R.id.listview);
        mAdapter = new CheckWIFIAdapter(this, 0, 0, new ArrayList<AttendanceGroupWifi>(), true);
        mAdapter.setOnItemFocusListener(this);
        listView.setAdapter(mAdapter);
    }

    /**
     * 当前连接的 WIFI 排在最前，其后是扫描到的其他 WIFI；名称为空的不列出
     */
    private void loadWifiList() {
        // Cleared first so that repeated scan broadcasts never stack duplicate rows.
        mAdapter.clear();
        // With Wi-Fi off nothing is listed, and the label takes the place of the empty list.
        if (!wifiManager.isWifiEnabled()) {
            txtNoWifi.setText("WIFI未打开，请打开WIFI后重试");
            txtNoWifi.setVisibility(View.VISIBLE);
            return;
        }
        String connectedBssid = null;
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getBSSID() != null && !TextUtils.isEmpty(info.getSSID())) {
            connectedBssid = info.getBSSID();
            // 可按 UTF-8 解出的名称两边带引号
            mAdapter.add(newWifi(info.getSSID().replace("\"", ""), connectedBssid));
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Networks with an empty name are skipped, and so is the connected access point,
                // which is already listed first. When nothing is connected, connectedBssid is null
                // and equalsIgnoreCase(null) is false, so nothing is skipped for that reason. Two
                // access points with the same name but different BSSIDs both appear.
                if (TextUtils.isEmpty(result.SSID) || result.BSSID.equalsIgnoreCase(connectedBssid)) {
                    continue;
                }
                mAdapter.add(newWifi(result.SSID, result.BSSID));
            }
        }
        if (mAdapter.getCount() == 0) {
            txtNoWifi.setText("未检测到WIFI");
            txtNoWifi.setVisibility(View.VISIBLE);
        } else {
            txtNoWifi.setVisibility(View.GONE);
        }
    }

    /**
     * The BSSID, not the network name, is stored through setSsid. It is the key that onItemAdded
     * matches on.
     */
    private AttendanceGroupWifi newWifi(String name, String bssid) {
        AttendanceGroupWifi wifi = new AttendanceGroupWifi();
        wifi.setWifiName(name);
        wifi.setSsid(bssid);
        return wifi;
    }

    @Override
    public void onItemAdded(AttendanceGroupWifi item) {
        // A case-insensitive match on the stored BSSID shows a toast and keeps the page open.
        if (oldWifiList != null) {
            for (AttendanceGroupWifi wifi : oldWifiList) {
                if (item.getSsid().equalsIgnoreCase(wifi.getSsid())) {
                    DialogUtil.ToastMsg(getApplicationContext(), "该WIFI已添加");
                    return;
                }
            }
        }
        // The chosen item goes back under "model" as a single object, whereas the incoming "model"
        // was a list.
        Intent data = new Intent();
        data.putExtra("model", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemLongClick(AttendanceGroupWifi item) {
        // 添加页的行长按无操作
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
