/*
 * Asks the server for the latest app version with an empty POST and returns version and apkName
 * from its reply. It does blocking network I/O, so call it off the main thread.
 */
package com.xs.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询服务器上的最新版本
 */
public class QueryVersionCode {
	/**
	 * @return version 最新版本号，apkName 安装包名；查询失败时为空
	 */
	public static Map<String, String> queryVersionCode() {
		Map<String, String> map = new HashMap<String, String>();
		// A null reply from a failed request, or malformed JSON, raises an exception that is
		// caught below, so the map comes back empty. A non-zero code also leaves it empty.
		String json = Constance.sendPost(ServerURL.version, null, "utf-8");
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.getString("code").equals("0")) {
				JSONObject data = jsonObj.getJSONObject("data");
				map.put("version", data.getString("version"));
				map.put("apkName", data.getString("apkName"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
