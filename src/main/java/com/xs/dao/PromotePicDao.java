/*
 * Keeps the home-page promotion pictures in promote_pic, keyed by pid, on the shared writable
 * database from DBOpenHelper. add replaces any row with the same pid, the two finders read every
 * row, and deleteAllIndexPromoteActivities empties the table. The updatetime written is the time
 * this DAO was constructed.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xs.model.IndexPromoteActivity;
import com.xs.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromotePicDao {
	private DBOpenHelper helper;
	private Context context;
	private SQLiteDatabase db;
	private String updateTime;

	public PromotePicDao(Context context) {
		helper = DBOpenHelper.getInstance(context);
		this.context = context;
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		updateTime = sdf.format(new Date());
	}

	/**
	 * 增加
	 * 
	 * @param indexPromoteActivity
	 */
	public void add(IndexPromoteActivity indexPromoteActivity) {
		// Replace by pid: any existing row is deleted before the insert, so after add the pid has
		// one row with the latest picture URL.
		Cursor cursor = db.rawQuery(
				"select pid from promote_pic t where t.pid=?",
				new String[] { indexPromoteActivity.getPromoteId() });
		if (cursor.moveToNext()) {
			db.execSQL("delete from promote_pic where pid=?",
					new Object[] { indexPromoteActivity.getPromoteId() });
		}
		db.execSQL(
				"insert into promote_pic (pid,picurl,updatetime) values (?,?,?)",
				new Object[] { indexPromoteActivity.getPromoteId(),
						indexPromoteActivity.getPromotePic(), updateTime });
		cursor.close();
	}

	/**
	 * 查找所有首页促销活动
	 * 
	 * @return
	 */
	public List<IndexPromoteActivity> findAllIndexPromoteActivities() {
		List<IndexPromoteActivity> indexPromoteActivitiesList = new ArrayList<>();
		// There is no ORDER BY, so activities come back in SQLite's row order.
		Cursor cursor = db.rawQuery(
				"select pid,picurl,updatetime from promote_pic", null);
		while (cursor.moveToNext()) {
			String urlPic = cursor.getString(cursor.getColumnIndex("picurl"));
			IndexPromoteActivity indexPromoteActivity = new IndexPromoteActivity();
			indexPromoteActivity.setPromoteId(cursor.getString(cursor
					.getColumnIndex("pid")));
			indexPromoteActivity.setPromotePic(urlPic);
			indexPromoteActivity.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updatetime")));
			indexPromoteActivitiesList.add(indexPromoteActivity);
		}
		cursor.close();
		return indexPromoteActivitiesList;
	}

	/**
	 * Reports a status code instead of throwing: 0 when the delete ran, 1 when any exception was
	 * caught and printed.
	 */
	public int deleteAllIndexPromoteActivities() {
		try{
			db.execSQL("delete from promote_pic");
		}catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	public List<String> findAllPicUrl() {
		List<String> strList = new ArrayList<>();
		// Reads the same rows as findAllIndexPromoteActivities but returns only their picture
		// URLs.
		Cursor cursor = db.rawQuery("select picurl from promote_pic", null);
		while (cursor.moveToNext()) {
			String urlPic = cursor.getString(cursor.getColumnIndex("picurl"));
			strList.add(urlPic);
		}
		cursor.close();
		return strList;
	}

}
