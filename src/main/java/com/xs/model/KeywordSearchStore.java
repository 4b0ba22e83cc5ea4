/*
 * Holds one store found by keyword search and parses the search response into a list of them, kept
 * in response order with no sorting. Unlike the category store parser, it keeps storeLogo as the
 * raw path. It also obtains the logo bitmap during parsing, with one BitmapHelper.getBitmap call
 * per store using ServerURL.baseURL plus that path. The returned map uses the same "code"/"data"
 * shape as the other model parsers.
 */
package com.xs.model;

import android.graphics.Bitmap;

import com.xs.util.BitmapHelper;
import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字搜索商家实体
 *
 */
public class KeywordSearchStore {
	private String storeId;		//商家ID
	private String storeName;	//商家名称
	private String storeLogo;	//商家logo
	private String storeScope;	//商家规模
	private String storeAddr;	//商家地址
	private Bitmap logoBitmap;	//商家logo
	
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
	
	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @return
	 */
	public static Map<String, Object> parseJsonToObject(String jsonStr) {
		// If a JSONException is thrown partway, the partly built list is dropped and "data" is
		// never put, so the map may hold only "code".
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONObject jsonObj2 = null;		//JSONObject
		JSONArray jsonArray = null;		//字符串类型JSONArray对象
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				jsonArray = jsonObj.getJSONArray("data");
				List<KeywordSearchStore> keywordSearchStoreList = new ArrayList<KeywordSearchStore>();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj2 = jsonArray.getJSONObject(i);
					KeywordSearchStore keywordSearchStore = new KeywordSearchStore();
					keywordSearchStore.setStoreId(jsonObj2.getString("store_id"));
					keywordSearchStore.setStoreName(jsonObj2.getString("store_name"));
					// The raw path is stored here; the prefix is added only for the bitmap request
					// below.
					keywordSearchStore.setStoreLogo(jsonObj2.getString("store_logo"));
					keywordSearchStore.setStoreScope(jsonObj2.getString("store_scope"));
					keywordSearchStore.setStoreAddr(jsonObj2.getString("store_addr"));
					// The bitmap is obtained inside the loop, in the thread that calls
					// parseJsonToObject, before the next element is read.
					keywordSearchStore.setLogoBitmap(BitmapHelper.getBitmap(ServerURL.baseURL+
							keywordSearchStore.getStoreLogo()));
					keywordSearchStoreList.add(keywordSearchStore);
				}
				// No sorting is applied here, unlike the category store list.
				parmMap.put("data", keywordSearchStoreList);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
}
