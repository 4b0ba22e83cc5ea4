/*
 * Holds a brand and parses two responses: a brand list grouped by label and a brand detail.
 * parseJsonToObject walks the keys of the data object; each key is a label whose array holds
 * brands. Every brand gets that key as its initialLable, or a label derived from its name when the
 * key is empty. The flat list is then sorted by compareTo on initialLable. parseJsonToObject2
 * splits the detail response into brand info, brand pictures and related stores, reusing
 * BussinessTypeStore for the stores. Both parsers return maps keyed by "code" plus their own
 * result keys.
 */
package com.xs.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.xs.activity.PPSjActivity;
import com.xs.util.ServerURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家商铺品牌搜索实体
 *
 */
public class StoreBrand implements Comparable<StoreBrand>, Serializable {
	
	private static final long serialVersionUID = 3821758239254139466L;
	private String brandId;
	private String brandName;
	private String brandLogo;
	private String brandDesc;
	private String brandCountry;
	/**
	 * initialLable is set only by parseJsonToObject; the detail parser leaves it null. compareTo
	 * needs it to be non-null on both sides.
	 */
	private String initialLable;
	private String cateId;
	private String updateTime;
	/**
	 * brandStores, updateTime, cateId and bitmap are not set by either parser.
	 */
	private String brandStores;
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getBrandLogo() {
		return brandLogo;
	}
	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}
	public String getBrandDesc() {
		return brandDesc;
	}
	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}
	public String getBrandCountry() {
		return brandCountry;
	}
	public void setBrandCountry(String brandCountry) {
		this.brandCountry = brandCountry;
	}
	public String getInitialLable() {
		return initialLable;
	}
	public void setInitialLable(String initialLable) {
		this.initialLable = initialLable;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getBrandStores() {
		return brandStores;
	}
	public void setBrandStores(String brandStores) {
		this.brandStores = brandStores;
	}
	
	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @param context
	 * @return
	 */
	public static Map<String, Object>  parseJsonToObject(String jsonStr,Context context, String cateId) {
		// When code is "0", the map holds "lableList" (the keys, in the order keys() returns them)
		// and "data" (the sorted brands). Otherwise it holds only "data" as the empty string. A
		// JSONException ends parsing with the stack trace printed, and neither list is put.
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONObject dataJsonObject = null;
		JSONArray jsonArray = null;		//item驱动问题android.org.JSON.JSONArray没有iterator方法
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if (jsonObj.getString("code").equals("0")) {
				dataJsonObject = jsonObj.getJSONObject("data");
				Iterator<String> it = dataJsonObject.keys();
				StoreBrand storeBrand = null;
				JSONObject jsonObj2 = null;
				List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();
				List<String> lableList = new ArrayList<String>();
				while(it.hasNext()) {
					String key = it.next();
					// Each key must map to an array. A key whose value is not an array throws
					// JSONException and stops parsing.
					jsonArray = dataJsonObject.getJSONArray(key);
					// The key is recorded even when it is empty or its array is empty. So
					// lableList can hold labels with no brands, and an empty-string label.
					lableList.add(key);
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonObj2 = jsonArray.getJSONObject(j);
						storeBrand = new StoreBrand();
						storeBrand.setBrandId(jsonObj2.getString("brand_id"));
						storeBrand.setBrandName(jsonObj2.getString("brand_name"));
						// The logo path is prefixed with ServerURL.baseURL.
						storeBrand.setBrandLogo(ServerURL.baseURL+jsonObj2.getString("brand_logo"));
						// An empty key gives each brand the upper-cased first character of
						// its own converterToFirstSpell, e.g. a result starting with "x" gives "X".
						// An empty conversion result makes substring throw
						// StringIndexOutOfBoundsException, which is not caught here.
						String lable = key;
						if(key != null && key.equals("")) {
							lable = PPSjActivity.converterToFirstSpell(storeBrand.getBrandName()).
											substring(0, 1).toUpperCase();
						}
						storeBrand.setInitialLable(lable);
						storeBrandList.add(storeBrand);
					}
				}
				// Collections.sort is stable, so brands with the same label keep the order they
				// were read in. For example, labels "B" and "A" with brands b1 and a1, a2 give a1,
				// a2, b1.
				Collections.sort(storeBrandList);
				
				parmMap.put("lableList", lableList);
				parmMap.put("data", storeBrandList);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
	
	 @Override
	 public int compareTo(StoreBrand obj) {
		  // A null argument counts as equal.
		  if(obj == null){
			  return 0;
		  }
		  
		  //获取品牌名称首字母
		  String label1 = this.getInitialLable();
		  String label2 = obj.getInitialLable();
		  
		  // This is a plain String comparison, so upper-case letters sort before lower-case ones.
		  // A null label on either side throws NullPointerException.
		  return label1.compareTo(label2);
	 }
	 
	 /**
	  * 解析品牌详情数据
	  * @param jsonStr
	  * @param context
	  * @param cateId
	  * @param brandId
	  * @return
	  */
	public static Map<String, Object>  parseJsonToObject2(String jsonStr,Context context, String cateId, String brandId) {
			// On success, the map gets "brandInfo", "brandPic" and "storeRelated" but no "data"
			// key. "data" is put only as the empty string for a non-zero code. A JSONException in
			// any section stops the rest, so earlier keys may be present without later ones.
			Map<String, Object> parmMap = new HashMap<String, Object>();
			JSONObject jsonObj = null;		//JSONObject
			JSONObject dataJsonObj = null;
			JSONObject brandJsonObject = null;
			JSONObject storeObject = null;
			JSONArray jsonArray = null;		//item驱动问题android.org.JSON.JSONArray没有iterator方法
			JSONArray brandInfoJsonArray = null;
			JSONArray storeRelatedJsonArray = null;
			StoreBrand storeBrand = null;
			BussinessTypeStore bussinessTypeStore = null;
			
			try {
				jsonObj = new JSONObject(jsonStr);
				parmMap.put("code", jsonObj.getString("code"));
				if (jsonObj.getString("code").equals("0")) {
					dataJsonObj = jsonObj.getJSONObject("data");
					
					//构建品牌说明列表展示数据
					List<StoreBrand> brandList = new ArrayList<StoreBrand>();
					// Brands built here are not given an initialLable.
					brandInfoJsonArray = dataJsonObj.getJSONArray("brand_info");
					for (int i = 0; i < brandInfoJsonArray.length(); i++) {
						brandJsonObject = brandInfoJsonArray.getJSONObject(i);
						storeBrand = new StoreBrand();
						storeBrand.setBrandId(brandJsonObject.getString("brand_id"));
						storeBrand.setBrandLogo(ServerURL.baseURL+brandJsonObject.getString("brand_logo"));
						storeBrand.setBrandName(brandJsonObject.getString("brand_name"));
						storeBrand.setBrandDesc(brandJsonObject.getString("brand_desc"));
						storeBrand.setBrandCountry(brandJsonObject.getString("brand_country"));
						brandList.add(storeBrand);
					}
					parmMap.put("brandInfo", brandList);
					
					//构建品牌图片
					jsonArray = dataJsonObj.getJSONArray("brand_pic");
					List<ImagePic> brandPicList = new ArrayList<ImagePic>();
					for (int j = 0; j < jsonArray.length(); j++) {
						ImagePic ip = new ImagePic();
						// brand_pic elements are bare path strings, each prefixed with
						// ServerURL.baseURL.
						ip.setUrl(ServerURL.baseURL+jsonArray.getString(j));
						brandPicList.add(ip);
					}
					parmMap.put("brandPic", brandPicList);
					
					//构建品牌相关数据
					List<BussinessTypeStore> storeList = new ArrayList<BussinessTypeStore>();
					storeRelatedJsonArray = dataJsonObj.getJSONArray("store_related");
					for (int k = 0; k < storeRelatedJsonArray.length(); k++) {
						storeObject = storeRelatedJsonArray.getJSONObject(k);
						bussinessTypeStore = new BussinessTypeStore();
						bussinessTypeStore.setStoreId(storeObject.getString("store_id"));
						bussinessTypeStore.setStoreName(storeObject.getString("store_name"));
						bussinessTypeStore.setStoreAddr(storeObject.getString("store_addr"));
						bussinessTypeStore.setStoreScope(storeObject.getString("store_scope"));
						// Related stores take the caller's cateId, as in
						// BussinessTypeStore.parseJsonToObject, and are not sorted here.
						bussinessTypeStore.setCateId(cateId);
						bussinessTypeStore.setStoreLogo(ServerURL.baseURL+storeObject.getString("store_logo"));
						storeList.add(bussinessTypeStore);
					}
					parmMap.put("storeRelated", storeList);
				} else {
					parmMap.put("data", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return parmMap;
	  }
}
