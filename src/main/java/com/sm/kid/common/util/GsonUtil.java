/*
 * Lazily creates one Gson and returns it to every caller.
 */
package com.sm.kid.common.util;

import com.google.gson.Gson;

/**
 * 全应用共用一个 Gson
 */
public class GsonUtil {

	private static Gson mGson;

	/**
	 * Synchronized so only one instance is ever created.
	 */
	public static synchronized Gson getGsonInstance() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}
}
