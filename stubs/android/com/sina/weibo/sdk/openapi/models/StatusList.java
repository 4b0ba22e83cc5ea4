/*
 * Stand-in for the Sina Weibo SDK's timeline model (the SDK is not served here):
 * the statuses of a reply, each kept as its JSON text.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatusList {
	public List<String> statusList = new ArrayList<String>();
	public int total_number;

	public static StatusList parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			StatusList statuses = new StatusList();
			statuses.total_number = jsonObject.optInt("total_number");
			JSONArray array = jsonObject.optJSONArray("statuses");
			for (int i = 0; array != null && i < array.length(); i++) {
				statuses.statusList.add(array.getString(i));
			}
			return statuses;
		} catch (JSONException e) {
			return null;
		}
	}
}
