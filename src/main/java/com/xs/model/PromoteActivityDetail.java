/*
 * Holds the details of one home-page promotion and parses the detail response. The data object has
 * an "info" object with the promotion's fields and a "pic" array of image paths. parseJsonToObject
 * fills one PromoteActivityDetail from info and builds ImagePic entries, each prefixed with
 * ServerURL.baseURL. The first image's address then replaces promotePic. The map carries "code",
 * the detail under "data", and the image list under "pic".
 */
package com.xs.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页促销活动详情图片实体
 *
 */
public class PromoteActivityDetail {
	/**
	 * This is stored as an int, so the parser converts promote_id with Integer.parseInt.
	 */
	private int promoteId;			//活动ID
	private String promotePic;		//活动图片
	private String promoteType;		//活动类型
	private String promoteTitle;	//活动标题
	private String promoteContent;	//活动内容
	private String promoteOrder;	//活动order暂不明确什么意思
	private String promoteStatus;	//活动状态
	private String promoteUrl;		//活动Url
	private String promoteDate;		//促销时间
	private String UpdateDate;		//更改时间

	private String pid;//图片ID值的标识符暂未找到意义

	/**
	 * bitmap is not set by parseJsonToObject.
	 */
	private Bitmap bitmap;

	public int getPromoteId() {
		return promoteId;
	}
	public void setPromoteId(int promoteId) {
		this.promoteId = promoteId;
	}
	public String getPromotePic() {
		return promotePic;
	}

	public void setPromotePic(String promotePic) {
		this.promotePic = promotePic;
	}

	public String getPromoteType() {
		return promoteType;
	}
	public void setPromoteType(String promoteType) {
		this.promoteType = promoteType;
	}
	public String getPromoteTitle() {
		return promoteTitle;
	}
	public void setPromoteTitle(String promoteTitle) {
		this.promoteTitle = promoteTitle;
	}
	public String getPromoteContent() {
		return promoteContent;
	}
	public void setPromoteContent(String promoteContent) {
		this.promoteContent = promoteContent;
	}
	public String getPromoteOrder() {
		return promoteOrder;
	}
	public void setPromoteOrder(String promoteOrder) {
		this.promoteOrder = promoteOrder;
	}
	public String getPromoteStatus() {
		return promoteStatus;
	}
	public void setPromoteStatus(String promoteStatus) {
		this.promoteStatus = promoteStatus;
	}
	public String getPromoteUrl() {
		return promoteUrl;
	}
	public void setPromoteUrl(String promoteUrl) {
		this.promoteUrl = promoteUrl;
	}
	public String getPromoteDate() {
		return promoteDate;
	}
	public void setPromoteDate(String promoteDate) {
		this.promoteDate = promoteDate;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串
	 * @param context
	 * @return
	 */
	public static Map<String, Object>  parseJsonToObject(String jsonStr,Context context) {
		Map<String, Object> parmMap = new HashMap<String, Object>();
		JSONObject jsonObj = null;		//JSONObject
		JSONObject jsonObj2 = null;		//JSONObject
		JSONArray picJsonArray = null;
		JSONObject dataJsonObj = null;
		// The detail object is created before parsing. It is put in the map only when code is "0"
		// and parsing reaches the end.
		PromoteActivityDetail pad = new PromoteActivityDetail();

		try {
			jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if(jsonObj.getString("code").equals("0")) {
				dataJsonObj = jsonObj.getJSONObject("data");

				jsonObj2 = dataJsonObj.getJSONObject("info");
				// promote_id is read as a string and then parsed. A non-numeric value throws
				// NumberFormatException, which the JSONException catch below does not handle.
				pad.setPromoteId(Integer.parseInt(jsonObj2.getString("promote_id")));
				pad.setPromoteType(jsonObj2.getString("promote_type"));
				pad.setPromoteTitle(jsonObj2.getString("promote_title"));
				pad.setPromoteContent(jsonObj2.getString("promote_content"));
				// This raw path is kept only when the pic array is empty; otherwise it is replaced
				// below.
				pad.setPromotePic(jsonObj2.getString("promote_pic"));
				pad.setPromoteOrder(jsonObj2.getString("promote_order"));
				pad.setPromoteStatus(jsonObj2.getString("promote_status"));
				pad.setPromoteUrl(jsonObj2.getString("promote_url"));
				pad.setPromoteDate(jsonObj2.getString("promote_date"));
				pad.setUpdateDate(jsonObj2.getString("update_date"));

				picJsonArray = dataJsonObj.getJSONArray("pic");
				List<ImagePic> imagePics = new ArrayList<ImagePic>();
				for (int i = 0; i < picJsonArray.length(); i++) {
					JSONObject jsonObj3 = picJsonArray.getJSONObject(i);
					ImagePic ip = new ImagePic();
					// Each image address is ServerURL.baseURL followed by pic_path.
					ip.setUrl(ServerURL.baseURL + jsonObj3.getString("pic_path"));
					imagePics.add(ip);
				}
				// For example, with pics a.jpg and b.jpg, promotePic becomes baseURL + "a.jpg" and
				// "pic" holds both entries. With no pics, the unprefixed promote_pic from info
				// remains.
				if (!imagePics.isEmpty()) {
					pad.setPromotePic(imagePics.get(0).getUrl());
				}
				// "pic" is put only on success. A non-zero code leaves it absent and sets "data"
				// to the empty string.
				parmMap.put("pic", imagePics);
				parmMap.put("data", pad);
			} else {
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			// After a JSONException, neither "pic" nor "data" is put, so at most "code" is
			// present.
			e.printStackTrace();
		}
		return parmMap;
	}
}
