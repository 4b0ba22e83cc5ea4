/*
 * Reads and writes store rows of the cate_store table, keyed by category id plus store id, through
 * the shared writable database from DBOpenHelper. add upserts the list-level fields,
 * updateBussinessTypeStore later fills in description, brand ids and phone, and the finders map
 * rows back into BussinessTypeStore or StoreDetail objects. The detail lookup also attaches one
 * default picture and asks StoreBrandDao for the brands named in the row's brand-id string.
 * updateTime is formatted once when the DAO is built, so every row written through one instance
 * gets the same timestamp.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import com.xs.activity.R;
import com.xs.model.BussinessTypeStore;
import com.xs.model.ImagePic;
import com.xs.model.StoreDetail;
import com.xs.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BussinessTypeStoreDao {
	private DBOpenHelper helper;
	private Context context;
	private SQLiteDatabase db;
	private String updateTime;

	public BussinessTypeStoreDao(Context context) {
		helper = DBOpenHelper.getInstance(context);
		this.context = context;
		// Every method here uses this one database handle; none of them closes it.
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		updateTime = sdf.format(new Date());
	}

	/**
	 * 增加
	 * 
	 * @param bussinessTypeStore
	 */
	public void add(BussinessTypeStore bussinessTypeStore) {
		// Upsert by the (cateid, storeid) pair. An existing row has only its list fields and time
		// overwritten, keeping storedesc, storebrandids and storetel. A new row gets empty strings
		// for description and brand ids.
		Cursor cursor = db.rawQuery(
				"select cateid from cate_store t where t.cateid=? and t.storeid=?",
				new String[] { bussinessTypeStore.getCateId(),
						bussinessTypeStore.getStoreId() });
		if (cursor.moveToNext()) {
			db.execSQL(
					"update cate_store set logourl=?,storename=?,storeaddr=?,storescope=?,updatetime=? where cateid=? and storeid=?",
					new String[] { bussinessTypeStore.getStoreLogo(),
							bussinessTypeStore.getStoreName(),
							bussinessTypeStore.getStoreAddr(),
							bussinessTypeStore.getStoreScope(), updateTime,
							bussinessTypeStore.getCateId(),
							bussinessTypeStore.getStoreId() });
		} else {
			db.execSQL(
					"insert into cate_store (cateid,storeid,logourl,storename,storeaddr,storescope,storedesc,storebrandids,updatetime) values (?,?,?,?,?,?,?,?,?)",
					new Object[] { bussinessTypeStore.getCateId(),
							bussinessTypeStore.getStoreId(),
							bussinessTypeStore.getStoreLogo(),
							bussinessTypeStore.getStoreName(),
							bussinessTypeStore.getStoreAddr(),
							bussinessTypeStore.getStoreScope(), "", "",
							updateTime });
		}
		cursor.close();
	}

	/**
	 * 查找某一分类下的商家
	 * 
	 * @param cateId
	 * @return
	 */
	public List<BussinessTypeStore> findBussinessTypeStores(String cateId,
			int page, int limit) {
		List<BussinessTypeStore> list = new ArrayList<>();
		// All rows for the category are read in one query.
		Cursor cursor = db
				.rawQuery(
						"select cateid,storeid,logourl,storename,storeaddr,storescope,updatetime from cate_store t  where t.cateid=? ",
						new String[] { cateId });
		while (cursor.moveToNext()) {
			BussinessTypeStore bussinessTypeStore = new BussinessTypeStore();
			String logoUrl = cursor.getString(cursor.getColumnIndex("logourl"));
			bussinessTypeStore.setCateId(cursor.getString(cursor
					.getColumnIndex("cateid")));
			bussinessTypeStore.setStoreId(cursor.getString(cursor
					.getColumnIndex("storeid")));
			bussinessTypeStore.setStoreName(cursor.getString(cursor
					.getColumnIndex("storename")));
			bussinessTypeStore.setStoreAddr(cursor.getString(cursor
					.getColumnIndex("storeaddr")));
			bussinessTypeStore.setStoreScope(cursor.getString(cursor
					.getColumnIndex("storescope")));
			bussinessTypeStore.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updatetime")));
			bussinessTypeStore.setStoreLogo(logoUrl);
			list.add(bussinessTypeStore);
		}
		// BussinessTypeStore's own natural ordering decides the order of the returned list.
		Collections.sort(list);
		cursor.close();
		return list;
	}

	/**
	 * 查找某一分类下指定的商家
	 * 
	 * @param cateId
	 * @return
	 */
	public List<BussinessTypeStore> findBussinessTypeStores(String cateId,
			String storeIds) {
		List<BussinessTypeStore> list = new ArrayList<>();
		// storeIds is a comma-joined list; the query runs once for each id in it.
		for (String storeId : storeIds.split(",")) {
		// Each id is bound as one parameter without trimming. For example, "3,7" runs two queries
		// and merges their rows, while "3, 7" looks up " 7". An empty storeIds still runs one
		// query, with an empty id.
		Cursor cursor = db
				.rawQuery(
						"select cateid,storeid,logourl,storename,storeaddr,storescope,updatetime from cate_store t where t.cateid=? and t.storeid in(?)",
						new String[] { cateId, storeId });
		while (cursor.moveToNext()) {
			BussinessTypeStore bussinessTypeStore = new BussinessTypeStore();
			String logoUrl = cursor.getString(cursor.getColumnIndex("logourl"));
			bussinessTypeStore.setCateId(cursor.getString(cursor
					.getColumnIndex("cateid")));
			bussinessTypeStore.setStoreId(cursor.getString(cursor
					.getColumnIndex("storeid")));
			bussinessTypeStore.setStoreName(cursor.getString(cursor
					.getColumnIndex("storename")));
			bussinessTypeStore.setStoreAddr(cursor.getString(cursor
					.getColumnIndex("storeaddr")));
			bussinessTypeStore.setStoreScope(cursor.getString(cursor
					.getColumnIndex("storescope")));
			bussinessTypeStore.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updatetime")));
			bussinessTypeStore.setStoreLogo(logoUrl);
			list.add(bussinessTypeStore);
		}
		// Each per-id cursor is closed inside the loop before the next query opens.
		cursor.close();
		}
		// Sorting runs once over the merged rows, so the order of ids in storeIds does not decide
		// the output order.
		Collections.sort(list);
		return list;
	}

	/**
	 * 查找当前商家
	 * 
	 * @param cateId
	 * @return
	 */
	public StoreDetail findBussinessTypeStore(String cateId, String storeId) {
		// Looks up one store. When no row matches, a StoreDetail is still returned with its fields
		// left at their defaults, the default picture attached and the brand lookup run on its
		// unset brand-id value.
		Cursor cursor = db
				.rawQuery(
						"select cateid,storeid,logourl,storename,storeaddr,storedesc,updatetime,storebrandids,storetel from cate_store t where t.cateid=? and t.storeid=?",
						new String[] { cateId, storeId });
		StoreDetail storeDetail = new StoreDetail();
		if (cursor.moveToNext()) {
			String logoUrl = cursor.getString(cursor.getColumnIndex("logourl"));
			storeDetail.setCateId(cursor.getString(cursor
					.getColumnIndex("cateid")));
			storeDetail.setStoreId(cursor.getString(cursor
					.getColumnIndex("storeid")));
			storeDetail.setStoreName(cursor.getString(cursor
					.getColumnIndex("storename")));
			storeDetail.setStoreAddr(cursor.getString(cursor
					.getColumnIndex("storeaddr")));
			storeDetail.setStoreDesc(cursor.getString(cursor
					.getColumnIndex("storedesc")));
			storeDetail.setStoreTel(cursor.getString(cursor
					.getColumnIndex("storetel")));
			storeDetail.setStorebrandids(cursor.getString(cursor
					.getColumnIndex("storebrandids")));
			storeDetail.setStoreLogo(logoUrl);
		}
		// The picture list is not read from the database: it always holds one ImagePic decoded
		// from the bundled xxjs_default drawable.
		List<ImagePic> imagePicsList = new ArrayList<>();
		ImagePic imagePic=new ImagePic();
		imagePic.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.xxjs_default));
		imagePicsList.add(imagePic);
		storeDetail.setImagePicsList(imagePicsList);
		// Brands are resolved through StoreBrandDao from the category and the stored brand-id
		// string; the cursor is closed only after this call.
		StoreBrandDao sbd = new StoreBrandDao(context);
		storeDetail.setStoreBrandList(sbd.findStoreBrands(cateId, storeDetail.getStorebrandids()));
		cursor.close();
		return storeDetail;
	}

	/**
	 * 更新一家商户
	 * 
	 * @param cateId
	 * @param storeId
	 */
	public void updateBussinessTypeStore(String cateId, String storeId,
			String storeDesc, String storebrandids,String storeTel) {
		// Changes only the detail columns and matches no row until add has created the (cateId,
		// storeId) row, so the values are kept only after add has run.
		db.execSQL(
				"update  cate_store set storedesc=?,storebrandids=?, storetel=? where cateid=? and storeid=?",
				new String[] { storeDesc, storebrandids,storeTel, cateId, storeId });
	}

	/**
	 * Returns logourl from every row across all categories; a URL appears once per row that holds
	 * it.
	 */
	public List<String> findAllPicUrl() {
		List<String> strList = new ArrayList<>();
		Cursor cursor = db
				.rawQuery("select logourl from cate_store", null);
		while (cursor.moveToNext()) {
			String urlPic = cursor.getString(cursor.getColumnIndex("logourl"));
			strList.add(urlPic);
		}
		cursor.close();
		return strList;
	}

}
