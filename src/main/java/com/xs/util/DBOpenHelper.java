/*
 * Owns the app's single SQLite database file and creates its tables the first time it is opened.
 * getInstance hands every caller one shared helper built on the application context, so all DAOs
 * share a connection and the helper holds no activity. onCreate runs only when the file does not
 * yet exist.
 */
package com.xs.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fhc.db";
	/**
	 * Because onCreate runs once per database file, a schema change there reaches existing
	 * installs only if this number is raised and onUpgrade alters the tables.
	 */
	private static final int VERSION = 1;
	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * synchronized so two threads calling at the same moment cannot build two helpers.
	 */
	public static synchronized DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context outlives any activity passed in.
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 首页活动
		db.execSQL("create table promote_pic (pid text, picurl text, updatetime text)");
		// 活动详情
		db.execSQL("create table promote_detail (pid text, picurl text, updatetime text, title text, desc text)");
		// 商家分类
		db.execSQL("create table category_type (cateid text, catename text, updatetime text)");
		// 分类下的商家
		db.execSQL("create table cate_store (cateid text, storeid text, logourl text, storename text, storeaddr text,"
				+ " storescope text, storedesc text, storebrandids text, updatetime text, storetel text)");
		// 分类下的品牌
		db.execSQL("create table cate_brand (cateid text, brandid text, logourl text, brandName text, updatetime text,"
				+ " initialLable text, branddesc text, brandstoreids text, brandcountry text)");
		// 搜索记录
		db.execSQL("create table search_keyword (id integer primary key autoincrement, searchname text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
