/*
 * Serializable container that groups advertisement entries into three lists: begin, window and
 * banner ads. Each list is set on its own and stays null until assigned.
 */
package com.sm.kid.teacher.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告信息
 */
public class AdvMediaData implements Serializable {

	private static final long serialVersionUID = 2991708890293208268L;
	/**
	 * The getters hand back the stored list itself, so a caller that adds to or removes from it
	 * changes this object too.
	 */
	private ArrayList<AdvMediaModel> beginAD;
	private ArrayList<AdvMediaModel> windowAD;
	private ArrayList<AdvMediaModel> bannerAD;
	
	
	
	public ArrayList<AdvMediaModel> getBeginAD() {
		return beginAD;
	}
	public void setBeginAD(ArrayList<AdvMediaModel> beginAD) {
		this.beginAD = beginAD;
	}
	public ArrayList<AdvMediaModel> getWindowAD() {
		return windowAD;
	}
	public void setWindowAD(ArrayList<AdvMediaModel> windowAD) {
		this.windowAD = windowAD;
	}
	public ArrayList<AdvMediaModel> getBannerAD() {
		return bannerAD;
	}
	public void setBannerAD(ArrayList<AdvMediaModel> bannerAD) {
		this.bannerAD = bannerAD;
	}
	
	
}
