package com.sm.kid.teacher.factory;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.module.message.entity.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 持续定位（高德，高精度，每 2 秒一次），把每次成功的定位通知给所有观察者
 */
public class LocationSingleton implements AMapLocationListener {

    public interface OnLocationChangedListener {
        void OnLocationChange(LocationModel model);
    }

    private static LocationSingleton mInstance;

    private final List<OnLocationChangedListener> mObservers = new ArrayList<OnLocationChangedListener>();

    private AMapLocationClient mLocationClient;

    private boolean isLocateLaunch;

    public static synchronized LocationSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new LocationSingleton();
        }
        return mInstance;
    }

    public void addObserve(OnLocationChangedListener listener) {
        synchronized (mObservers) {
            if (!mObservers.contains(listener)) {
                mObservers.add(listener);
            }
        }
    }

    public void removeObserve(OnLocationChangedListener listener) {
        synchronized (mObservers) {
            mObservers.remove(listener);
        }
    }

    public synchronized void startLocate() {
        if (isLocateLaunch) {
            return;
        }
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(MainApp.getInstance());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2 * 1000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
        isLocateLaunch = true;
    }

    public synchronized void stopLocate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        isLocateLaunch = false;
    }

    /**
     * 是否正在定位
     */
    public synchronized boolean isLocateLaunch() {
        return isLocateLaunch;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 只通知定位成功（错误码 0）的结果
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        LocationModel model = new LocationModel();
        model.setLatitude(aMapLocation.getLatitude());
        model.setLongitude(aMapLocation.getLongitude());

        List<OnLocationChangedListener> observers;
        synchronized (mObservers) {
            observers = new ArrayList<OnLocationChangedListener>(mObservers);
        }
        for (OnLocationChangedListener e : observers) {
            e.OnLocationChange(model);
        }
    }
}
