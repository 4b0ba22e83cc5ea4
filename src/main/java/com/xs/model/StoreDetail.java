/*
 * Holds one store's details and builds them from the server's JSON reply. parseJsonToObject reads
 * the code field first, and only when it is "0" walks data.info for the text fields, data.pic for
 * picture paths and data.brand for brand entries. Each logo and picture path is prefixed with
 * ServerURL.baseURL. The result travels in a map under "code" and "data", so callers check the
 * code before casting the data.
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
 * 商家详情实体
 *
 */
public class StoreDetail {
	private String storeId;		//商家ID
	private String cateId;		//分类ID
	private String storeName;	//商家名称
	private String storeLogo;	//商家logo
	private String storeAddr;	//商家地址
	private String storeDesc;	//商家介绍
	private String storeTel;	//商家电话
	private String storebrandids;	//经营品牌ID，逗号分隔
	/**
	 * Both lists start empty rather than null, so the parser can add to them through the getters.
	 */
	private List<ImagePic> imagePicsList = new ArrayList<ImagePic>();	//商家图片
	private List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();	//经营品牌

	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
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
	public String getStoreAddr() {
		return storeAddr;
	}
	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}
	public String getStoreDesc() {
		return storeDesc;
	}
	public void setStoreDesc(String storeDesc) {
		this.storeDesc = storeDesc;
	}
	public String getStoreTel() {
		return storeTel;
	}
	public void setStoreTel(String storeTel) {
		this.storeTel = storeTel;
	}
	public String getStorebrandids() {
		return storebrandids;
	}
	public void setStorebrandids(String storebrandids) {
		this.storebrandids = storebrandids;
	}
	public List<ImagePic> getImagePicsList() {
		return imagePicsList;
	}
	public void setImagePicsList(List<ImagePic> imagePicsList) {
		this.imagePicsList = imagePicsList;
	}
	public List<StoreBrand> getStoreBrandList() {
		return storeBrandList;
	}
	public void setStoreBrandList(List<StoreBrand> storeBrandList) {
		this.storeBrandList = storeBrandList;
	}

	/**
	 * 解析JSON字符串
	 * @param jsonStr 要解析的JSON字符串，data 中 info 为商家信息，pic 为图片路径，brand 为经营品牌
	 * @param context
	 * @param storeId 商家ID
	 * @return code，成功时 data 为 StoreDetail
	 */
	public static Map<String, Object> parseJsonToObject(String jsonStr, Context context, String storeId) {
		// The map is returned even when parsing fails. If the reply is not JSON or has no "code",
		// the map is empty. If a later field is missing, "code" is present but "data" is absent,
		// so callers must cope with a missing key.
		Map<String, Object> parmMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			parmMap.put("code", jsonObj.getString("code"));
			if (jsonObj.getString("code").equals("0")) {
				JSONObject dataJsonObj = jsonObj.getJSONObject("data");
				JSONObject info = dataJsonObj.getJSONObject("info");
				StoreDetail storeDetail = new StoreDetail();
				// The store ID comes from the caller, not from the reply.
				storeDetail.setStoreId(storeId);
				storeDetail.setStoreName(info.getString("store_name"));
				// Paths in the reply are relative: "logo/1.png" becomes baseURL + "logo/1.png",
				// which needs baseURL to end with a slash, as ServerURL's default does.
				storeDetail.setStoreLogo(ServerURL.baseURL + info.getString("store_logo"));
				storeDetail.setStoreAddr(info.getString("store_addr"));
				storeDetail.setStoreDesc(info.getString("store_desc"));
				// 没有电话时为 null
				storeDetail.setStoreTel(info.optString("store_tel", null));
				JSONArray picArray = dataJsonObj.getJSONArray("pic");
				for (int i = 0; i < picArray.length(); i++) {
					ImagePic ip = new ImagePic();
					ip.setUrl(ServerURL.baseURL + picArray.getString(i));
					storeDetail.getImagePicsList().add(ip);
				}
				JSONArray brandArray = dataJsonObj.getJSONArray("brand");
				for (int i = 0; i < brandArray.length(); i++) {
					JSONObject brand = brandArray.getJSONObject(i);
					StoreBrand storeBrand = new StoreBrand();
					storeBrand.setBrandId(brand.getString("brand_id"));
					storeBrand.setBrandName(brand.getString("brand_name"));
					storeBrand.setBrandLogo(ServerURL.baseURL + brand.getString("brand_logo"));
					storeDetail.getStoreBrandList().add(storeBrand);
				}
				parmMap.put("data", storeDetail);
			} else {
				// Any code other than "0" stores an empty string as data.
				parmMap.put("data", "");
			}
		} catch (JSONException e) {
			// The exception is only printed, and the partly filled map is still returned.
			e.printStackTrace();
		}
		return parmMap;
	}
}
