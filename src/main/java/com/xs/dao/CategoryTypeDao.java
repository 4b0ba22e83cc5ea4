/*
 * Stores category records in category_type and reads them back through the shared writable
 * database from DBOpenHelper. add replaces any row with the same cateid, and findAllCategoryType
 * returns every row. The updatetime written is the time this DAO was constructed.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xs.model.CategoryType;
import com.xs.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryTypeDao {
	private DBOpenHelper helper;
	private SQLiteDatabase db;
	private String updateTime;

	public CategoryTypeDao(Context context) {
		helper = DBOpenHelper.getInstance(context);
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		updateTime = sdf.format(new Date());
	}

	/**
	 * 增加
	 * 
	 * @param categoryType
	 */
	public void add(CategoryType categoryType) {
		// Replace rather than update: an existing row for the cateid is deleted and a fresh one
		// inserted. Re-adding a category thus leaves one row with the new name and this instance's
		// timestamp.
		Cursor cursor = db.rawQuery(
				"select * from category_type t where t.cateid=?",
				new String[] { categoryType.getCateId() });
		if (cursor.moveToNext()) {
			db.execSQL("delete from category_type where cateid=?",
					new String[] { categoryType.getCateId() });
		}
		db.execSQL(
				"insert into category_type (cateid,catename,updatetime) values (?,?,?)",
				new Object[] { categoryType.getCateId(),
						categoryType.getCateName(), updateTime });
		cursor.close();
	}

	public List<CategoryType> findAllCategoryType() {
		List<CategoryType> categoryTypeList = new ArrayList<>();
		// There is no ORDER BY, so the list comes back in whatever order SQLite returns rows.
		Cursor cursor= db.rawQuery(
				"select cateid,catename,updatetime from category_type",null);
		while(cursor.moveToNext()){
			CategoryType categoryType=new CategoryType();
			categoryType.setCateId(cursor.getString(cursor
					.getColumnIndex("cateid")));
			categoryType.setCateName(cursor.getString(cursor
					.getColumnIndex("catename")));
			categoryType.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updatetime")));
			categoryTypeList.add(categoryType);
		}
		cursor.close();
		return categoryTypeList;
	}
}
