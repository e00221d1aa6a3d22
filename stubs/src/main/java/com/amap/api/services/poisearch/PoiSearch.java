/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap (Gaode) search SDK: the place
 * search service, which no package registry serves and which needs AMap's servers. It answers from
 * the location setting (system property amap.address, default 北京市东城区) with a few places
 * around the centre of the search bound: the centre itself, named by the address, then one place in
 * each of seven compass directions, at 1/8 to 7/8 of the bound's radius, named by the address, the
 * direction and the distance. They come nearest first and are cut into pages as the query asks;
 * the answer comes on the main looper with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西"};
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        String address = System.getProperty("amap.address", "北京市东城区");
        int cityEnd = address.indexOf('市');
        String city = cityEnd < 0 ? address : address.substring(0, cityEnd + 1);

        ArrayList<PoiItem> all = new ArrayList<>();
        // The query's keyword, type and city are ignored, and a search with no bound throws here,
        // whereas the real search then looks up the keyword in the city.
        all.add(new PoiItem(address, address, city, bound.center));
        for (int i = 0; i < DIRECTIONS.length; i++) {
            int distance = bound.radiusInMeters * (i + 1) / 8;
            all.add(new PoiItem(address + DIRECTIONS[i] + distance + "米", address, city,
                    destination(bound.center, 45.0 * i, distance)));
        }

        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < all.size() && i < (query.pageNum + 1) * query.pageSize; i++) {
            page.add(all.get(i));
        }
        final PoiResult result = new PoiResult(query, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    /** The point reached from start going distance metres on the great circle of this bearing. */
    private static LatLonPoint destination(LatLonPoint start, double bearingDegrees, double distance) {
        double angle = distance / EARTH_RADIUS_METRES;
        double bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(start.getLatitude());
        double lng1 = Math.toRadians(start.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle)
                + Math.cos(lat1) * Math.sin(angle) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLonPoint(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
