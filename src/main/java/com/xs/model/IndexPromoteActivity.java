/*
 * Holds a promotion image for the home page and parses the list response into such objects, kept
 * in response order. Each element yields an id and a picture address prefixed with
 * ServerURL.baseURL.
 */
package com.xs.model;

import android.content.Context;

import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页促销活动图片实体
 *
 */
public class IndexPromoteActivity {
	private String promoteId;	//活动ID
	private String promotePic;	//活动图片
	/**
	 * updateTime is not filled by parseJsonToObject.
	 */
	private String updateTime;	//更新时间
	
	public String getPromoteId() {
		return promoteId;
	}
	public void setPromoteId(String promoteId) {
		this.promoteId = promoteId;
	}
	public String getPromotePic() {
		return promotePic;
	}
	public void setPromotePic(String promotePic) {
		this.promotePic = promotePic;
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
		// When code is "0", the map holds the list under "data"; otherwise "data" is an empty
		// string. A JSONException from any element stops the loop and leaves "data" unset.
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONArray jsonArray = null;		//字符串类型JSONArray对象
		
		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				jsonArray = jsonObj.getJSONArray("data");
				List<IndexPromoteActivity> ipaList = new ArrayList<IndexPromoteActivity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					IndexPromoteActivity ipa = new IndexPromoteActivity();
					// Each element is fetched as a string and then parsed again. This accepts both
					// an object element and a string containing object JSON.
					JSONObject temp = new JSONObject(jsonArray.getString(i));
					ipa.setPromoteId(temp.getString("promote_id"));
					// The picture path is prefixed with ServerURL.baseURL to form the stored
					// address.
					ipa.setPromotePic(ServerURL.baseURL+temp.getString("promote_pic"));
					ipaList.add(ipa);
				}
				parmMap.put("data", ipaList);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parmMap;
	}
}
