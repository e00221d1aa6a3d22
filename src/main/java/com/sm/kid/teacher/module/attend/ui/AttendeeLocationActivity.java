/*
 * Picks an attendance place on a 2D AMap map and returns it as an AttendanceGroupPlace.
 * startLocation asks for a single location fix; onLocationChanged centres the map there, and
 * doSearchQuery loads nearby POIs in pages of 20. onPoiSearched puts them into the pull-to-refresh
 * list and selects the first entry. Dragging the map ends in onCameraChangeFinish, which
 * reverse-geocodes the new centre, and onRegeocodeSearched reloads the list there unless a list
 * tap has cleared isNeedUpDateList. The fields latitude, longitude, placeName and address are
 * written by all these callbacks and are what the confirm button returns.
 */
package com.sm.kid.teacher.module.attend.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;
import com.sm.kid.teacher.module.teaching.adapter.LocationSelectorAdapter;
import com.sm.kid.teacher.module.teaching.entity.LocationSelectorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 考勤地点选择
 */
public class AttendeeLocationActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView = null;// 地图
    private AMap aMap = null;// 高德地图
    private AMapLocationClient mlocationClient;// 声明AMapLocationClient
    private AMapLocationClientOption mLocationOption;// 定位设置
    private LocationSelectorAdapter mAdapter;// locationlistAdapter
    private ProgressDialog mProgressDialog;// 加载条
    private PullToRefreshListView listView;
    private String cityName; // 定位到的城市
    private PoiSearch poiSearch; // poi搜索对象
    /**
     * Page last requested. onPoiSearched clears the list only when this is 0, and pull-up asks for
     * this value plus one.
     */
    private int mCurrentPage;
    private double latitude, longitude;
    private LatLng lng;
    /**
     * Built while latitude and longitude are still 0, so the first camera move in onCreate targets
     * 0, 0 until a fix arrives.
     */
    private LatLng latlng = new LatLng(latitude, longitude);
    private String placeName;
    private String address;
    private LatLonPoint latLonPoint;
    private RegeocodeQuery query;
    private GeocodeSearch geocoderSearch;
    /**
     * Starts false and is set to false on each list tap. The reverse-geocode result that follows
     * the tap's camera animation then only sets it back to true, instead of reloading the list and
     * losing the selection.
     */
    private boolean isNeedUpDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendence_location);
        super.onCreate(savedInstanceState);

        mMapView = (MapView) findViewById(R.id.map);
        // The map view needs onCreate before getMap is called below. onResume, onPause,
        // onSaveInstanceState and onDestroy pass on the other lifecycle calls.
        mMapView.onCreate(savedInstanceState);// 地图需随 Activity 生命周期调用
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The camera centre becomes the centre for later POI queries. placeName and
                    // address keep their old values and change only on POI results or list taps.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                    latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    // Reverse-geocodes within 200 metres of the centre, in AMap's "autonavi"
                    // coordinate type; the answer arrives in onRegeocodeSearched.
                    query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("位置选择");
        right_btn.setText("确定");
        right_btn.setVisibility(View.VISIBLE);

        startLocation();

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Mode BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new LocationSelectorAdapter(this, 0, new ArrayList<LocationSelectorModel>(), true);
        listView.getRefreshableView().setAdapter(mAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNeedUpDateList = false;
                // The model is found by the row id, while the highlight uses position minus one.
                // The tap then animates the camera to the place at zoom 18 over 3000 ms.
                LocationSelectorModel model = (LocationSelectorModel) mAdapter.getData().get((int) id);
                placeName = model.getPlaceName();
                address = model.getPlaceAddress();
                lng = new LatLng(model.getLatLonPoint().getLatitude(), model.getLatLonPoint().getLongitude());
                mAdapter.setChoosePosition(position - 1);
                mAdapter.notifyDataSetChanged();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 18), 3000, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a successful fix. A failed fix closes the locating dialog and shows a
        // message like a missing location.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            latitude = aMapLocation.getLatitude();// 获取纬度
            longitude = aMapLocation.getLongitude();// 获取经度
            cityName = aMapLocation.getCity();
            latlng = new LatLng(latitude, longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
            // 搜索附近
            doSearchQuery(0);
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            DialogUtil.ToastMsg(this, "当前网络状态不佳");
        }
    }

    protected void doSearchQuery(int page) {
        // Only a page-0 search with no dialog open shows a new one. After a fix, the locating
        // dialog from startLocation is still set, so it stays up until onPoiSearched dismisses it.
        if (mProgressDialog == null && page == 0) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在搜索，请稍等...");
            mProgressDialog.show();
        }
        mCurrentPage = page;
        // cityName serves as both the keyword and the city. It stays null until a successful fix
        // sets it.
        PoiSearch.Query query = new PoiSearch.Query(cityName, "", cityName);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);//设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Results are limited to a 2000-metre circle around the current latitude and longitude.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The dialog is dismissed first, whatever the result code.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A page-0 result replaces the list; later pages append to it.
                if (mCurrentPage == 0) {//刷新
                    mAdapter.clear();
                }
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    // Lists every returned POI, starting with the first.
                    for (int i = 0; i < poiItems.size(); i++) {
                        LocationSelectorModel model = new LocationSelectorModel();
                        model.setPlaceAddress(poiItems.get(i).getSnippet());
                        model.setPlaceName(poiItems.get(i).getTitle());
                        model.setPlaceCity(poiItems.get(i).getCityName());
                        model.setLatLonPoint(poiItems.get(i).getLatLonPoint());
                        mAdapter.getData().add(model);
                    }
                }
                // 默认选中列表第一项
                if (!mAdapter.getData().isEmpty()) {
                    // After each successful, non-empty result the first item is selected again,
                    // and latitude and longitude move to its point. That point is the centre the
                    // next-page query uses, so page 1 searches around the first POI rather than
                    // the original fix.
                    placeName = ((LocationSelectorModel) mAdapter.getData().get(0)).getPlaceName();
                    address = ((LocationSelectorModel) mAdapter.getData().get(0)).getPlaceAddress();
                    longitude = ((LocationSelectorModel) mAdapter.getData().get(0)).getLatLonPoint().getLongitude();
                    latitude = ((LocationSelectorModel) mAdapter.getData().get(0)).getLatLonPoint().getLatitude();
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (rCode == 1804) {
            // 1804 and 1002 show the error_network and error_key strings. Any code other than
            // these and 1000 shows error_other.
            Toast.makeText(this, getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } else if (rCode == 1002) {
            Toast.makeText(this, getResources().getString(R.string.error_key), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_other), Toast.LENGTH_SHORT).show();
        }
        // Reached for every result code, so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Either coordinate being exactly 0 is taken as no fix yet, so a new location is requested
        // instead of a search.
        if (latitude == 0 || longitude == 0)
            startLocation();
        else
            doSearchQuery(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same check as pull-down; once there is a fix, the page after mCurrentPage is requested.
        if (latitude == 0 || longitude == 0)
            startLocation();
        else
            doSearchQuery(mCurrentPage + 1);
    }

    /**
     * 地图定位
     */
    private void startLocation() {
        // Each call makes a new dialog and a new location client. The dialog is closed by
        // onLocationChanged on failure, or by onPoiSearched after the search that follows a fix.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在定位，请稍等...");
        mProgressDialog.show();
        // 初始化定位
        mlocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Builds the result from the shared fields, with longitude stored as lang and latitude
            // as lat, both as strings. placeName and address stay null if no POI result or tap
            // ever set them. The caller adds the group id.
            case R.id.right_btn:
                Intent intent = new Intent();
                AttendanceGroupPlace model = new AttendanceGroupPlace();
                model.setPlaceName(placeName);
                model.setPlaceAddr(address);
                model.setLang(String.valueOf(longitude));
                model.setLat(String.valueOf(latitude));
                model.setFlag(1);
                intent.putExtra("model", model);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // This local variable hides the placeName field. A result with no formatted address never
        // refreshes the list, and neither does a null result.
        final RegeocodeAddress placeName = result != null ? result.getRegeocodeAddress() : null;
        // The first result with an address after a list tap only sets the flag back to true. Later
        // ones, such as after a drag, reload page 0 around the new centre.
        if (placeName != null && !TextUtils.isEmpty(placeName.getFormatAddress())) {
            if (isNeedUpDateList) {
                doSearchQuery(0);
            } else {
                isNeedUpDateList = true;
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
