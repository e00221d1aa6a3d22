/*
 * Shows where one school bus is. The header names the bus and its teacher from the passed
 * SchoolBus, and the map centres on the passed coordinates. initView runs inside super.onCreate
 * and finds the MapView, so onCreate can then give it the saved state and move its camera. Each
 * lifecycle callback is forwarded to the MapView, as the AMap map view needs.
 */
package com.sm.kid.teacher.module.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.message.entity.SchoolBus;

/**
 * 校车位置：地图以校车最近一次定位为中心。
 * 入参 "model"（SchoolBus），"latitude"、"longitude" 是校车出勤详情页收到的最近定位，为 0 表示还没有定位。
 */
public class SchoolBusDetailMapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because the base class calls initView there.
        setContentView(R.layout.activity_schoolbus_detail_map);
        super.onCreate(savedInstanceState);
        // mapView is assigned only in initView, so this call must come after super.onCreate, and
        // before showBusLocation uses getMap.
        mapView.onCreate(savedInstanceState);
        showBusLocation();
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("校车位置");
        back.setVisibility(View.VISIBLE);

        SchoolBus model = (SchoolBus) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.txtCurCar)).setText("当前校车：" + model.getBusSn());
        ((TextView) findViewById(R.id.txtCurTeacher)).setText("跟车老师：" + model.getName());
        mapView = (MapView) findViewById(R.id.mapView);
    }

    private void showBusLocation() {
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
        // A missing extra reads as 0, so an intent without coordinates also lands here. Either
        // coordinate being exactly 0 shows the text and leaves the map at its default view.
        if (latitude == 0 || longitude == 0) {
            txtLocation.setText("暂未获取到校车位置");
            return;
        }
        // %.6f prints six decimals, e.g. a latitude of 30.5 shows as 30.500000.
        txtLocation.setText(String.format("校车位置：%.6f, %.6f", latitude, longitude));
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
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

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before super.onDestroy, the reverse of onCreate, where it was set
        // up after it.
        mapView.onDestroy();
        super.onDestroy();
    }
}
