/*
 * Caches promotion details in promote_detail, one row per pid, on the shared writable database
 * from DBOpenHelper. add replaces an existing row for the pid, findPromoteActivityDetail maps a
 * row back to a PromoteActivityDetail, and findAllPicUrl lists every stored picture URL.
 * Timestamps written are the moment the DAO was built.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xs.model.PromoteActivityDetail;
import com.xs.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromoteActivityDetailDao {
	private DBOpenHelper helper;
	private Context context;
	private SQLiteDatabase db;
	private String updateTime;

	public PromoteActivityDetailDao(Context context) {
		helper = DBOpenHelper.getInstance(context);
		this.context = context;
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		updateTime = sdf.format(new Date());
	}

	/**
	 * 增加
	 * 
	 * @param promoteActivityDetail
	 */
	public void add(PromoteActivityDetail promoteActivityDetail) {
		// The promotion id is turned into a string for the lookup and the delete, while the insert
		// below passes the id value itself.
		Cursor cursor = db.rawQuery(
				"select pid from promote_detail t where t.pid=?",
				new String[] { promoteActivityDetail.getPromoteId() + "" });
		if (cursor.moveToNext()) {
			db.execSQL("delete from promote_detail where pid=?",
					new String[] { promoteActivityDetail.getPromoteId() + "" });
		}
		// Delete-then-insert keeps at most one row per pid when writes go through add.
		db.execSQL(
				"insert into promote_detail (pid,picurl,updatetime,title,desc) values (?,?,?,?,?)",
				new Object[] { promoteActivityDetail.getPromoteId(),
						promoteActivityDetail.getPromotePic(), updateTime,
						promoteActivityDetail.getPromoteTitle(),
						promoteActivityDetail.getPromoteContent() });
		cursor.close();
	}

	/**
	 * 查找促销活动详情
	 * 
	 * @param pid
	 * @return
	 */
	public PromoteActivityDetail findPromoteActivityDetail(String pid) {
		PromoteActivityDetail promoteActivityDetail = new PromoteActivityDetail();
		String urlPic;
		Cursor cursor = db
				.rawQuery(
						"select pid,picurl,updatetime,title,desc from promote_detail t where t.pid=?",
						new String[]{pid});
		// The pid column is parsed with Integer.parseInt, so a stored non-numeric pid throws
		// NumberFormatException here.
		if (cursor.moveToNext()) {
			urlPic = cursor.getString(cursor.getColumnIndex("picurl"));
			promoteActivityDetail.setPromoteId(Integer.parseInt(cursor
					.getString(cursor.getColumnIndex("pid"))));
			promoteActivityDetail.setUpdateDate(cursor.getString(cursor
					.getColumnIndex("updatetime")));
			promoteActivityDetail.setPromoteTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			promoteActivityDetail.setPromoteContent(cursor.getString(cursor
					.getColumnIndex("desc")));
			
			promoteActivityDetail.setPromotePic(urlPic);
		} else {
			promoteActivityDetail.setPromotePic("");
		}
		cursor.close();
		return promoteActivityDetail;
	}

	public List<String> findAllPicUrl() {
		List<String> strList = new ArrayList<>();
		// Every picurl in the table, one entry per row.
		Cursor cursor = db.rawQuery("select picurl from promote_detail", null);
		while (cursor.moveToNext()) {
			String urlPic = cursor.getString(cursor.getColumnIndex("picurl"));
			strList.add(urlPic);
		}
		cursor.close();
		return strList;
	}

}
