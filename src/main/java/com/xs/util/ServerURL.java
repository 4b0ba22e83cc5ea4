/*
 * Every endpoint is the base address plus a fixed path. All are computed once when the class
 * loads, so changing the system property afterwards has no effect.
 */
package com.xs.util;

/**
 * 服务端地址。服务器根地址取系统属性 fhc.server（以 / 结尾）
 */
public class ServerURL {
	/**
	 * The trailing slash matters: these paths and the relative paths in server replies are
	 * appended without a separator, as in baseURL + "app/version".
	 */
	public static final String baseURL = System.getProperty("fhc.server", "http://127.0.0.1:18765/");
	/** 分享链接的二级域名 */
	public static final String secondDomain = ".shop.example";
	/** 最新版本号 */
	public static final String version = baseURL + "app/version";
	/** 安装包下载 */
	public static final String url_apk = baseURL + "app/fhc.apk";
	/** 首页活动 */
	public static final String sy_promote = baseURL + "promote/list";
	/** 活动详情 */
	public static final String sy_promotedetail = baseURL + "promote/detail";
	/** 热门搜索 */
	public static final String search_rmss = baseURL + "search/hot";
	/** 关键字搜索商家 */
	public static final String search_store = baseURL + "search/store";
	/** 商家分类 */
	public static final String sj_categorytype = baseURL + "category/list";
	/** 分类下的商家 */
	public static final String sj_categoryStore = baseURL + "category/store";
	/** 商家详情 */
	public static final String sj_StoreDetail = baseURL + "store/detail";
	/** 分类下的品牌 */
	public static final String pp_categoryBrand = baseURL + "category/brand";
	/** 品牌详情 */
	public static final String pp_ppDetail = baseURL + "brand/detail";
}
