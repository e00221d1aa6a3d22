/*
 * Lets the user pick a nearby place. onCreate starts a single high-accuracy location fix.
 * onLocationChanged turns that fix into a place search limited to SEARCH_RADIUS metres around it,
 * and onPoiSearched fills the adapter with the first page of results. Tapping a row returns its
 * place name as the "strAddr" extra with RESULT_OK and closes the screen. The loading animation
 * shown at the start is replaced by a failure message at whichever step fails, or dismissed once
 * places are listed.
 */
package com.sm.kid.teacher.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.teaching.adapter.LocationSelectorAdapter;
import com.sm.kid.teacher.module.teaching.entity.LocationSelectorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在位置：定位后列出附近的地点，点选一项返回，结果 "strAddr" 为地点名称。
 */
public class LocationSelectorActivity extends BaseActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {

    /** 搜索附近地点的半径（米） */
    private static final int SEARCH_RADIUS = 1000;

    /**
     * Kept so onDestroy can stop location updates; it is null until startLocation runs.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Filled only by onPoiSearched and read by onItemClick by row position.
     */
    private LocationSelectorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_selector);
        super.onCreate(savedInstanceState);
        // The search this starts later fills mAdapter, so mAdapter must already exist from
        // initView before results arrive.
        startLocation();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("所在位置");
        ListView listView = (ListView) findViewById(R.id.listView);
        // Starts with an empty list, which onPoiSearched clears and refills.
        mAdapter = new LocationSelectorAdapter(this, 0, new ArrayList<LocationSelectorModel>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private void startLocation() {
        // The loading animation stays up until onLocationChanged or onPoiSearched shows a failure
        // or dismisses it.
        showAnimLoading();
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested, so the search runs once and is not repeated as the device
        // moves.
        option.setOnceLocation(true);
        // Address data is needed because getCity feeds the search query below.
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or any nonzero error code stops here, so no search runs and the list stays
        // empty.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            showAnimFailure("定位失败，请检查定位权限");
            return;
        }
        String city = aMapLocation.getCity();
        // The city name is both the keyword and the city the search is limited to; the category is
        // left empty.
        PoiSearch.Query query = new PoiSearch.Query(city, "", city);
        // Only the first page of 20 results is requested, and pages are counted from 0.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results are limited to a circle of SEARCH_RADIUS (1000 m) around the fix, and the true
        // flag asks for them ordered by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), SEARCH_RADIUS, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The search answers asynchronously, so if the screen is already closing its views are
        // left alone.
        if (isFinishing()) {
            return;
        }
        // 1000 为搜索成功
        if (rCode != 1000 || poiResult == null) {
            showAnimFailure("当前网络状态不佳");
            return;
        }
        // Clearing first means a repeated callback replaces the rows instead of appending
        // duplicates.
        mAdapter.clear();
        List<PoiItem> poiItems = poiResult.getPois();
        // A successful search can still carry a null list, which falls through to the empty-count
        // message below.
        if (poiItems != null) {
            for (PoiItem item : poiItems) {
                LocationSelectorModel model = new LocationSelectorModel();
                model.setPlaceName(item.getTitle());
                model.setPlaceAddress(item.getSnippet());
                model.setPlaceCity(item.getCityName());
                model.setLatLonPoint(item.getLatLonPoint());
                mAdapter.add(model);
            }
        }
        if (mAdapter.getCount() == 0) {
            showAnimFailure("附近没有找到地点");
        } else {
            dismissAnimStatus();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the adapter directly. Only the name is returned, not the address, city
        // or coordinates.
        intent.putExtra("strAddr", mAdapter.getItem(position).getPlaceName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This is null if the activity is destroyed before startLocation ran.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        super.onDestroy();
    }
}
