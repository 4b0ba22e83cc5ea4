/*
 * Reads and writes brand rows in the cate_brand SQLite table, keyed by the pair of category id and
 * brand id. It works through one writable database, taken from the shared DBOpenHelper instance in
 * the constructor. add upserts the list fields, and updateStoreBrand fills in description, store
 * ids and country on an existing row. The find methods map rows back into StoreBrand objects,
 * sorting lists by the StoreBrand natural order.
 */
package com.xs.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xs.model.ImagePic;
import com.xs.model.StoreBrand;
import com.xs.util.DBOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StoreBrandDao {
	private Context context;
	private DBOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * Formatted once in the constructor as yyyy-MM-dd HH:mm:ss, so every add on this instance
	 * writes the same stamp, however long after construction it runs.
	 */
	private String updateTime;
	
	public StoreBrandDao(Context context) {
		helper = DBOpenHelper.getInstance(context);
		this.context=context;
		// Opened once and held for the life of the DAO; none of the methods here close it.
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		updateTime=sdf.format(new Date());
	}
	
	/**
	 * Does nothing unless both brand id and category id are set. Otherwise it looks the pair up
	 * and either updates logo, name, time and initial label or inserts a new row, so calling twice
	 * with the same pair adds no second row.
	 */
	public void add(StoreBrand storeBrand) {
		if(storeBrand.getBrandId()!=null && storeBrand.getCateId()!=null){
			Cursor cursor=db.rawQuery("select cateid from cate_brand t where t.cateid=? and t.brandid=?",new String []{storeBrand.getCateId(),storeBrand.getBrandId()});
			if(cursor.moveToNext()){
				db.execSQL("update cate_brand set logourl=?,brandName=?,updatetime=?,initiallable=? where cateid=? and brandid=?", new String[] { storeBrand.getBrandLogo(),storeBrand.getBrandName(),updateTime,storeBrand.getInitialLable(),storeBrand.getCateId(),storeBrand.getBrandId() });
			}else{
				db.execSQL("insert into cate_brand (cateid,brandid,logourl,brandName,updatetime,initialLable) values (?,?,?,?,?,?)", new Object[] { storeBrand.getCateId(), storeBrand.getBrandId(), storeBrand.getBrandLogo(), storeBrand.getBrandName(),updateTime,storeBrand.getInitialLable() });
			}
			cursor.close();
	     }
	}
	
	/**
	 * 根据cateId查询该分类下所有品牌
	 * @param cateId
	 * @return
	 */
	public List<StoreBrand>  findStoreBrands(String cateId) {
		// Only the list columns are read, so description, country and store ids stay unset on
		// these objects, unlike in findStoreBrand; no match gives an empty list.
		List<StoreBrand> list=new ArrayList<StoreBrand>();
		Cursor cursor = db.rawQuery("select cateid,brandid,logourl,brandName,updatetime,initialLable from cate_brand t where t.cateid=?", new String[] {cateId});
		while (cursor.moveToNext()) {
			StoreBrand storeBrand=new StoreBrand();
			String logoUrl=cursor.getString(cursor.getColumnIndex("logourl"));
			storeBrand.setCateId(cursor.getString(cursor.getColumnIndex("cateid")));
			storeBrand.setBrandId(cursor.getString(cursor.getColumnIndex("brandid")));
			storeBrand.setBrandLogo(logoUrl);
			storeBrand.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
			storeBrand.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));	
			storeBrand.setInitialLable(cursor.getString(cursor.getColumnIndex("initialLable")));
			
			list.add(storeBrand);
		}
		//对品牌进行排序
        Collections.sort(list);
		// Collections.sort relies on StoreBrand's own comparison, so the order shown to callers is
		// set there, not by the query.
		cursor.close();
		return list;
	}
	/**
	 * 根据cateId和brandId查询该品牌信息
	 * @param cateId
	 * @param brandId
	 * @return
	 */
	public StoreBrand findStoreBrand(String cateId,String brandId){
		// Never returns null: on a miss it returns a StoreBrand with every field unset, so callers
		// must test a field such as the brand id to detect it.
		Cursor cursor=db.rawQuery("select cateid,brandid,logourl,brandName,brandcountry,updatetime,branddesc,brandstoreids,initialLable from cate_brand t where t.cateid=? and t.brandid=?", new String[] {cateId,brandId});
		StoreBrand storeBrand=new StoreBrand();
		if (cursor.moveToNext()) {
			String logoUrl=cursor.getString(cursor.getColumnIndex("logourl"));
			storeBrand.setCateId(cursor.getString(cursor.getColumnIndex("cateid")));
			storeBrand.setBrandId(cursor.getString(cursor.getColumnIndex("brandid")));
			storeBrand.setBrandLogo(logoUrl);
			storeBrand.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
			// Null country, description and store ids become empty strings on a found row, while
			// the other columns can still come back null.
			storeBrand.setBrandCountry(cursor.getString(cursor.getColumnIndex("brandcountry"))==null?"":cursor.getString(cursor.getColumnIndex("brandcountry")));
			storeBrand.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));	
			storeBrand.setBrandDesc(cursor.getString(cursor.getColumnIndex("branddesc"))==null?"":cursor.getString(cursor.getColumnIndex("branddesc")));
			storeBrand.setBrandStores(cursor.getString(cursor.getColumnIndex("brandstoreids"))==null?"":cursor.getString(cursor.getColumnIndex("brandstoreids")));
			storeBrand.setInitialLable(cursor.getString(cursor.getColumnIndex("initialLable")));
		}
		cursor.close();
		return storeBrand;
	}
	/**
	 * 根据cateId和brandId集合查询品牌信息
	 * @param cateId
	 * @param brandId
	 * @return
	 */
	public List<StoreBrand> findStoreBrands(String cateId,String brandId){
		List<StoreBrand> storeBrands = new ArrayList<StoreBrand>();
		// brandId is a comma-joined list; the query runs once for each id in it.
		for (String id : brandId.split(",")) {
			// in(?) binds a single id, so it acts as equality. Ids are neither trimmed nor
			// deduplicated: "1, 2" looks up " 2", and "1,1" adds the same brand twice.
			Cursor cursor=db.rawQuery("select cateid,brandid,logourl,brandName,brandcountry,updatetime,branddesc,brandstoreids,initialLable from cate_brand t where t.cateid=? and t.brandid in(?)", new String[] {cateId,id});
			while (cursor.moveToNext()) {
				StoreBrand storeBrand=new StoreBrand();
				String logoUrl=cursor.getString(cursor.getColumnIndex("logourl"));
				storeBrand.setCateId(cursor.getString(cursor.getColumnIndex("cateid")));
				storeBrand.setBrandId(cursor.getString(cursor.getColumnIndex("brandid")));
				storeBrand.setBrandLogo(logoUrl);
				storeBrand.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
				storeBrand.setUpdateTime(cursor.getString(cursor.getColumnIndex("updatetime")));	
				storeBrand.setInitialLable(cursor.getString(cursor.getColumnIndex("initialLable")));
				storeBrands.add(storeBrand);
			}
			cursor.close();
		}
		//对品牌进行排序
        Collections.sort(storeBrands);
		// Sorted once after every id is read, so the result follows StoreBrand's comparison, not
		// the order of ids in brandId.
		return storeBrands;
	}
	
	/**
	 * Leaves updatetime unchanged and writes nothing when no row has this pair; passing null for a
	 * detail column stores null there.
	 */
	public void updateStoreBrand(String cateId,String brandId,String brandDesc,String brandStores,String brandCountry){
		db.execSQL("update  cate_brand set branddesc=?,brandstoreids=?,brandcountry=? where cateid=? and brandid=?",new String []{brandDesc,brandStores,brandCountry,cateId,brandId});
	}
	public List<ImagePic> findImagePicList(Context context){
		List<ImagePic> ips=new ArrayList<ImagePic>();
		ImagePic ip=new ImagePic();
		ip.setUrl("");
		ips.add(ip);
		return ips;
	}
	/**
	 * 获取所有品牌图片url
	 * @return
	 */
	public List<String> findAllPicUrl(){
		List<String> strList=new ArrayList<String>();
		String urlPic=null;
		// Reads logourl across all categories, so a brand under several categories contributes one
		// url per row, and null logos stay as null entries.
		Cursor cursor=db.rawQuery("select logourl from cate_brand",null);
		while (cursor.moveToNext()) {
			urlPic=cursor.getString(cursor.getColumnIndex("logourl"));	
			strList.add(urlPic);
		}
		cursor.close();
		return strList;
	}
}
