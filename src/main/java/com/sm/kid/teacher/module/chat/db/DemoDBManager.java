/*
 * Persists two string lists, disabled groups and disabled ids, each as one '$'-joined string in
 * its own column of the pref table. A shared singleton does this work, and onInit must give it a
 * helper before any read or write. setList joins a list and writes it to every row. getList reads
 * the first row back and splits it. Both run synchronized on the same instance, so their writes
 * and reads do not interleave.
 */
package com.sm.kid.teacher.module.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DemoDBManager {

	static private DemoDBManager dbMgr = new DemoDBManager();
	private DbOpenHelper dbHelper;


	/**
	 * Must run before any set or get call, since setList and getList use dbHelper without a null
	 * check.
	 */
	void onInit(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}



	static synchronized public DemoDBManager getInstance() {
		return dbMgr;
	}

	/*
	 * save disabled group to db
	 */
	public void setDisabledGroups(List<String> groups) {
		setList("disabled_groups", groups);
	}

	/*
	 * get disabled groups
	 */
	public List<String> getDisabledGroups() {
		return getList("disabled_groups");
	}

	/*
	 * save disabled id
	 */
	public void setDisabledIds(List<String> ids) {
		setList("disabled_ids", ids);
	}

	/*
	 * get disabled id list
	 */
	public List<String> getDisabledIds() {
		return getList("disabled_ids");
	}

	/**
	 * Each entry gets a trailing '$', so ["a","b"] is stored as "a$b$". An empty list stores "",
	 * which getList reads back as null rather than an empty list.
	 */
	synchronized private void setList(String column, List<String> strList) {
		StringBuilder strBuilder = new StringBuilder();

		for (String hxid : strList) {
			strBuilder.append(hxid).append("$");
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(column, strBuilder.toString());

			// A null where clause updates every row of pref, so the table is treated as a single
			// settings record.
			db.update("pref", values, null, null);
		}
	}

	/**
	 * Returns null when there is no row, when the value is null or "", or when any exception is
	 * swallowed. Otherwise it returns a new list in stored order.
	 */
	synchronized private List<String> getList(String column) {

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select " + column + " from pref", null);
			if (!cursor.moveToFirst()) {
				return null;
			}

			String strVal = cursor.getString(0);
			if (strVal == null || strVal.equals("")) {
				return null;
			}

			// entries are stored separated by a literal '$'
			String[] array = strVal.split("\\$");
			if (array != null && array.length > 0) {
				List<String> list = new ArrayList<String>();
				for (String str : array) {
					list.add(str);
				}

				return list;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	

	/*
	 * close db
	 */
	synchronized public void closeDB() {
		if (dbHelper != null) {
			dbHelper.closeDB();
		}
	}

}
