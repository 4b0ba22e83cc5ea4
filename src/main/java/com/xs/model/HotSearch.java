/*
 * Parses a hot-search response whose data array holds plain strings, wrapping each string in a
 * HotSearch object in response order. The map gets "code" and, under "data", either the list or an
 * empty string.
 */
package com.xs.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索类
 */
public class HotSearch {
	private String searchName;
	
	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	
	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @return 热门搜索数据
	 */
	public static Map<String, Object>  parseJsonToObject(String jsonStr) {
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONArray jsonArray = null;		//字符串类型JSONArray对象
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				jsonArray = jsonObj.getJSONArray("data");
				List<HotSearch> hotSearchList = new ArrayList<HotSearch>();
				for (int i = 0; i < jsonArray.length(); i++) {
					HotSearch hotSearch = new HotSearch();
					// Elements are read with getString, not getJSONObject, so each one is taken as
					// a bare search term.
					hotSearch.setSearchName(jsonArray.getString(i));
					hotSearchList.add(hotSearch);
				}
				parmMap.put("data", hotSearchList);
			} else {
				// A code other than "0" stores an empty string under "data" instead of a list.
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
}
