/*
 * One place in a location picker, with its name, address, city and an AMap LatLonPoint holding its
 * coordinates.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.amap.api.services.core.LatLonPoint;

/**
 * 位置选择列表中的一个地点
 */
public class LocationSelectorModel {

	private String placeName; // 地点名称
	private String placeAddress; // 地址
	/**
	 * placeCity has a setter but no getter in this class.
	 */
	private String placeCity; // 城市
	/**
	 * latLonPoint stays null if setLatLonPoint is never called, so check it before reading
	 * coordinates.
	 */
	private LatLonPoint latLonPoint; // 经纬度

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceAddress() {
		return placeAddress;
	}

	public void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}

	public void setPlaceCity(String placeCity) {
		this.placeCity = placeCity;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public void setLatLonPoint(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}
}
