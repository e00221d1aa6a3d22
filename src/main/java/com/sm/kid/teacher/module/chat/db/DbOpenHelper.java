/*
 * Opens one SQLite database per chat login, named after the current user, and creates the pref
 * table with its single row on first use. The helper is cached until closeDB drops it.
 */
package com.sm.kid.teacher.module.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * 聊天本地库：表 pref 只有一行，存放屏蔽的群和用户（DemoDBManager 以 '$' 连接后写入）。
 * 每个聊天账号一个库，库名取当前登录的聊天账号。
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * Belongs to the user who was logged in when it was created. Call closeDB before another
	 * user's database is needed, or the old file keeps being used.
	 */
	private static DbOpenHelper instance;

	private static final String PREF_TABLE_CREATE = "CREATE TABLE pref ("
			+ "disabled_groups TEXT, "
			+ "disabled_ids TEXT);";

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	private static String getUserDatabaseName() {
		// For example, user "abc" gives "abc_chat.db".
		return EMClient.getInstance().getCurrentUser() + "_chat.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PREF_TABLE_CREATE);
		// The single row that DemoDBManager's update writes into.
		ContentValues values = new ContentValues();
		values.putNull("disabled_groups");
		values.putNull("disabled_ids");
		db.insert("pref", null, values);
	}

	/**
	 * Nothing migrates here, so raising DATABASE_VERSION would leave an existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
}
