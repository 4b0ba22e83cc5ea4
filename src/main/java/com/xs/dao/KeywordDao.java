/*
 * Keeps the search history in the search_keyword table of the shared local database, newest first.
 * add moves a keyword to the top by deleting its old rows and inserting a fresh one. The fresh
 * row's larger autoincrement id puts it first when findAllHotSearch sorts by id descending.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xs.model.HotSearch;
import com.xs.util.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录
 */
public class KeywordDao {
	private SQLiteDatabase db;

	public KeywordDao(Context context) {
		db = DBOpenHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * 增加一条搜索记录；已有的关键字移到最前
	 */
	public void add(HotSearch hotSearch) {
		// Deleting before inserting stops a repeated keyword from appearing twice, and its single
		// new row gets the highest id.
		db.execSQL("delete from search_keyword where searchname=?",
				new Object[] { hotSearch.getSearchName() });
		db.execSQL("insert into search_keyword (searchname) values (?)",
				new Object[] { hotSearch.getSearchName() });
	}

	/**
	 * 所有搜索记录，最近的在前
	 */
	public List<HotSearch> findAllHotSearch() {
		List<HotSearch> list = new ArrayList<HotSearch>();
		// Only the text column is read, so each HotSearch carries just its search name.
		Cursor cursor = db.rawQuery("select searchname from search_keyword order by id desc", null);
		while (cursor.moveToNext()) {
			HotSearch hotSearch = new HotSearch();
			hotSearch.setSearchName(cursor.getString(0));
			list.add(hotSearch);
		}
		cursor.close();
		return list;
	}

	/**
	 * 清空搜索记录
	 */
	public void deleteAllHotSearch() {
		db.execSQL("delete from search_keyword");
	}
}
