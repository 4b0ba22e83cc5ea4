/*
 * Holds an industry category and turns a server response into a list of categories sorted by
 * descending numeric cateId. parseJsonToObject reads the same code/data response shape as the
 * other model parsers, and compareTo gives the order that Collections.sort uses.
 */
package com.xs.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别实体类
 *
 */
public class CategoryType implements Comparable<CategoryType> {
	private String cateId;		//行业类别ID
	private String cateName;	//行业类别名称
	/**
	 * updateTime is not set by parseJsonToObject.
	 */
	private String updateTime;	//最近更改时间
	
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @param context
	 * @return
	 */
	public static Map<String, Object>  parseJsonToObject(String jsonStr,Context context) {
		// The map gets "code", plus "data": the sorted list when code is "0", otherwise the empty
		// string. A JSONException leaves only what was put so far.
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONObject jsonObj2 = null;		//JSONObject
		JSONArray jsonArray = null;		//字符串类型JSONArray对象
		
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				jsonArray = jsonObj.getJSONArray("data");
				List<CategoryType> categoryTypeList = new ArrayList<CategoryType>();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObj2 = jsonArray.getJSONObject(i);
					CategoryType categoryType = new CategoryType();
					categoryType.setCateId(jsonObj2.getString("cate_id"));
					categoryType.setCateName(jsonObj2.getString("cate_name"));
					categoryTypeList.add(categoryType);
				}
				// Sorting parses both cateIds with Integer.parseInt. A non-numeric id throws
				// NumberFormatException, which the JSONException catch does not handle.
				Collections.sort(categoryTypeList);
				parmMap.put("data", categoryTypeList);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
	
	@Override
	public int compareTo(CategoryType obj) {
		if(obj == null){
			return 0;
		}
		
		// 按分类ID从大到小排序，与宫格的倒序对应
		return Integer.compare(Integer.parseInt(obj.cateId), Integer.parseInt(this.cateId));
	}
}
