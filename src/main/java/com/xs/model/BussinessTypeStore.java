/*
 * Holds one store listed under a business category and turns a server response into a sorted list
 * of them. parseJsonToObject reads the response's code, builds one object per element of the data
 * array, and tags each with the caller's cateId. It then sorts the list with compareTo, which
 * orders stores by the PingYinUtil.getPingYin form of their names. Callers read the results from
 * the returned map.
 */
package com.xs.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.xs.util.PingYinUtil;
import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业类型对应商家实体类
 *
 */
public class BussinessTypeStore implements Comparable<BussinessTypeStore> {
	private String storeId;		//商家ID
	private String storeName;	//商家名称
	private String storeLogo;	//商家logo
	private String storeScope;	//商家规模
	private String storeAddr;	//商家地址
	/**
	 * logoBitmap, updateTime and storebrandids are not set by parseJsonToObject and stay null
	 * until a caller sets them.
	 */
	private Bitmap logoBitmap;
	private String cateId;
	private String updateTime;
	private String storebrandids;
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreLogo() {
		return storeLogo;
	}
	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}
	public String getStoreScope() {
		return storeScope;
	}
	public void setStoreScope(String storeScope) {
		this.storeScope = storeScope;
	}
	public String getStoreAddr() {
		return storeAddr;
	}
	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}
	public Bitmap getLogoBitmap() {
		return logoBitmap;
	}
	public void setLogoBitmap(Bitmap logoBitmap) {
		this.logoBitmap = logoBitmap;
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
	
	public String getStorebrandids() {
		return storebrandids;
	}
	public void setStorebrandids(String storebrandids) {
		this.storebrandids = storebrandids;
	}
	
	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @param context
	 * @return
	 */
	public static Map<String, Object>  parseJsonToObject(String jsonStr,Context context ,String cateId) {
		// The map holds "code" with the server's code string. When code is "0", "data" holds the
		// sorted List<BussinessTypeStore>; otherwise "data" is an empty string. If a JSONException
		// is thrown, the stack trace is printed and the map keeps only what was put before, so it
		// may be empty or hold just "code".
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONObject jsonObj2 = null;		//JSONObject
		JSONArray jsonArray = null;		//字符串类型JSONArray对象
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				jsonArray = jsonObj.getJSONArray("data");
				List<BussinessTypeStore> bussinessTypeStoreList = new ArrayList<BussinessTypeStore>();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj2 = jsonArray.getJSONObject(i);
					BussinessTypeStore bussinessTypeStore = new BussinessTypeStore();
					bussinessTypeStore.setStoreId(jsonObj2.getString("store_id"));
					bussinessTypeStore.setStoreName(jsonObj2.getString("store_name"));
					// The logo path is prefixed with ServerURL.baseURL here, so storeLogo holds
					// the full address rather than the raw path.
					bussinessTypeStore.setStoreLogo(ServerURL.baseURL+jsonObj2.getString("store_logo"));
					bussinessTypeStore.setStoreScope(jsonObj2.getString("store_scope"));
					bussinessTypeStore.setStoreAddr(jsonObj2.getString("store_addr"));
					// cateId comes from the caller, not from the JSON, so every store in one
					// response gets the same category.
					bussinessTypeStore.setCateId(cateId);
					bussinessTypeStoreList.add(bussinessTypeStore);
				}
				// Sorting uses compareTo below. An empty data array gives an empty list, not the
				// empty string.
				Collections.sort(bussinessTypeStoreList);
				parmMap.put("data", bussinessTypeStoreList);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
	
	 @Override
	 public int compareTo(BussinessTypeStore obj) {
		  // A null argument compares as equal instead of throwing.
		  if(obj == null){
			  return 0;
		  }
		  
		  //获取商家名称
		  String storeName1 = PingYinUtil.getPingYin(this.getStoreName());
		  String storeName2 = PingYinUtil.getPingYin(obj.getStoreName());
		  
		  // Stores are ordered lexicographically by their converted names. Two names that convert
		  // to the same string compare as 0, and Collections.sort keeps them in response order.
		  return storeName1.compareTo(storeName2);
	 }
}
