/*
 * Stores the server's version info in a private SharedPreferences file and reads it back.
 * setVersion writes each map entry as a string. getVersion always returns both the version and
 * apkName keys.
 */
package com.xs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存服务器的版本信息
 */
public class ShareUserInfo {
	private static final String NAME = "version_info";

	public static void setVersion(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		// An empty map, as QueryVersionCode returns on failure, writes nothing and keeps the
		// earlier values.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * @return version 版本号，apkName 安装包名，未保存时为 null
	 */
	public static Map<String, String> getVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", sp.getString("version", null));
		map.put("apkName", sp.getString("apkName", null));
		return map;
	}
}
